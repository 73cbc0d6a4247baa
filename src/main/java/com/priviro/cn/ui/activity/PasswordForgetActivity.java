/*
 * Resets a forgotten password using a phone number and a verification code. The countdown button
 * requests the code and the commit button sends the phone, code and new password. Each request
 * MD5-signs its fields plus the secret, sets the signature on the global EasyConfig headers, and
 * posts the same fields as JSON built with Gson. Pressing done in the code field submits just like
 * the commit button, and a successful reset closes the screen.
 */
package com.priviro.cn.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.ForgetApi;
import com.priviro.cn.http.api.GetCodeApi;
import com.priviro.cn.http.model.HttpData;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

public final class PasswordForgetActivity extends AppActivity
        implements TextView.OnEditorActionListener{

    private EditText mPhoneView;
    private EditText mCodeView;
    /**
     * The two password fields must hold equal text before a reset is sent.
     */
    private EditText mFirstPassword;
    private EditText mSecondPassword;

    private CountdownView mCountdownView;
    private Button mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.password_forget_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_password_forget_phone);
        mCodeView = findViewById(R.id.et_password_forget_code);
        mCountdownView = findViewById(R.id.cv_password_forget_countdown);
        mCommitView = findViewById(R.id.btn_password_forget_commit);
        mFirstPassword = findViewById(R.id.et_password);
        mSecondPassword = findViewById(R.id.et_password_submit);

        // One handler serves both buttons, and onClick tells them apart by view identity.
        setOnClickListener(mCountdownView, mCommitView);
        mCodeView.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {

            // The phone is checked only for exactly 11 characters; a wrong length shakes the field
            // and stops before any request.
            if (mPhoneView.getText().toString().length() != 11) {
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            hideKeyboard(getCurrentFocus());
            // Signs "mobile=" plus the phone, then "_" and the secret, matching the single field
            // sent in the body.
            String NetBody ="mobile="+ mPhoneView.getText().toString()+"_"+"YOUR_API_SECRET";
            String Md5Sign= MD5Util.encrypt(NetBody);
            EasyConfig.getInstance().addHeader("Content-Type","application/json");
            EasyConfig.getInstance().addHeader("Signature",Md5Sign);
            Gson gson=new Gson();
            // The body comes from a GetCodeApi holding the mobile, while a fresh GetCodeApi is
            // passed to api(), so the request data travels only in the JSON.
            String json = gson.toJson(new GetCodeApi().setMobile(mPhoneView.getText().toString()));
            EasyHttp.post(this)
                    .api(new GetCodeApi())
                    .json(json)
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            mCountdownView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // The countdown starts on failure as well as on success.
                            mCountdownView.start();
                        }
                    });
        } else if (view == mCommitView) {
                if (mPhoneView.getText().toString().length() != 11) {
                    mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                    toast(R.string.common_phone_input_error);
                    return;
                }

            // Only equality is checked here, so empty passwords or an empty code still reach the
            // request.
            if (!mFirstPassword.getText().toString().equals(mSecondPassword.getText().toString())) {
                mSecondPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                return;
            }
            //md5校验
            String encryptStr ="mobile="+ mPhoneView.getText().toString()+"&password="+mFirstPassword.getText().toString()+"&verify_code="+mCodeView.getText().toString()+"_"+"YOUR_API_SECRET";
            String Md5Sign=MD5Util.encrypt(encryptStr);
            EasyConfig.getInstance().addHeader("Signature",Md5Sign);
            EasyConfig.getInstance().addHeader("Content-Type","application/json");
            Gson gson=new Gson();
            String json = gson.toJson(new ForgetApi()
                    .setMobile(mPhoneView.getText().toString())
                    .setPassword(mFirstPassword.getText().toString())
                    .setVerify_Code(mCodeView.getText().toString()));
            EasyHttp.post(this)
                    .api(new ForgetApi())
                    .json(json)
                    .request(new HttpCallback<ForgetApi.Bean>(this) {

                        @Override
                        public void onSucceed(ForgetApi.Bean data) {
                            // Only "ok" counts as success; any other message except
                            // "Unauthenticated." is shown as a toast and the screen stays open.
                            if(data.getCode().equals("ok")){
                                toast("密码修改成功！");
                                finish();
                            }else if(data.getMsg().equals("Unauthenticated.")){
                                SharedPreferencesHelper.put(PasswordForgetActivity.this, "token", "");
                                SharedPreferencesHelper.put(PasswordForgetActivity.this, "phone", "");
                                startActivity(LoginActivity.class);
                                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                            }else{
                                toast(data.getMsg());
                            }
                        }
                    });

        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done in the code field submits only while the commit button is enabled and consumes the
        // event; any other action returns false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            onClick(mCommitView);
            return true;
        }
        return false;
    }
}
