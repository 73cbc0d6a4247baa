/*
 * Lets the user set a new password for the phone number saved in shared preferences. The number is
 * shown read-only, the countdown view asks the server for an SMS code, and the submit view sends
 * mobile, new password and code. Before each request, an MD5 Signature over that request's
 * parameters plus a salt suffix and a JSON Content-Type are written into the shared EasyConfig,
 * and then a Gson-built JSON body is posted. InputTextManager ties the submit view's enabled state
 * to the two password fields, and the Done key on the second field reuses the submit click path.
 */
package com.priviro.cn.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import com.priviro.cn.manager.InputTextManager;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

/**
 *    desc   : 密码重置
 */
public final class PasswordResetActivity extends AppActivity
        implements TextView.OnEditorActionListener {

    /**
     * New password; the submit path requires its text to equal mSecondPassword exactly.
     */
    private EditText mFirstPassword;
    private EditText mSecondPassword;
    /**
     * SMS code typed by the user, sent as verify_code and included in the submit signature.
     */
    private EditText et_old_phone_code;
    /**
     * Tapping it requests a code; the countdown is started once the request returns, after a
     * success and after a failure alike.
     */
    private CountdownView moldCountdownView;
    /**
     * Filled in initData; its text is the mobile value used in both signatures and both request
     * bodies.
     */
    private TextView phone_tv;
    private TextView mCommitView;




    @Override
    protected int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    protected void initView() {
        mFirstPassword = findViewById(R.id.et_password_reset_password1);
        mSecondPassword = findViewById(R.id.et_password_reset_password2);
        et_old_phone_code = findViewById(R.id.et_old_phone_code);
        moldCountdownView = findViewById(R.id.cv_old_phone_countdown);
        mCommitView = findViewById(R.id.submit_tv);
        phone_tv = findViewById(R.id.phone_tv);
        // Both views report to onClick, which tells them apart by reference.
        setOnClickListener(mCommitView, moldCountdownView);
        // Routes the keyboard action of the confirmation field to onEditorAction.
        mSecondPassword.setOnEditorActionListener(this);

        // Links mCommitView's enabled state to the two password fields; onEditorAction only
        // submits while the view is enabled.
        InputTextManager.with(this)
                .addView(mFirstPassword)
                .addView(mSecondPassword)
                .setMain(mCommitView)
                .build();
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no phone was saved, and the requests then carry an
        // empty mobile.
        String phone = (String) SharedPreferencesHelper.get(PasswordResetActivity.this, "phone", "");
        phone_tv.setText(phone);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCommitView) {

            // Plain string comparison of the two fields; on a mismatch, both fields shake, a toast
            // is shown, and no request is sent.
            if (!mFirstPassword.getText().toString().equals(mSecondPassword.getText().toString())) {
                // 密码不一致
                mFirstPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                mSecondPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                return;
            }

            // Closes the soft keyboard of the focused view before the request starts.
            hideKeyboard(getCurrentFocus());

            // 请求签名：参数串加盐后取 MD5
            String mdstr = "mobile=" + phone_tv.getText().toString() + "&password=" + mFirstPassword.getText().toString() + "&verify_code=" + et_old_phone_code.getText().toString() + "_YOUR_SIGN_SALT";
            // The signed string joins mobile, password and verify_code in that fixed order as
            // key=value pairs with &, then appends the salt. For example, 123 / abc / 456 gives
            // mobile=123&password=abc&verify_code=456 followed by the salt.
            String md5 = MD5Util.encrypt(mdstr);
            // Headers go into the EasyConfig singleton rather than into this one request, so they
            // stay set for later EasyHttp calls until they are overwritten.
            EasyConfig.getInstance().addHeader("Signature", md5);
            EasyConfig.getInstance().addHeader("Content-Type", "application/json");


            Gson gson = new Gson();

            // The body reads the same three views as the signature, so both carry identical
            // values.
            String json = gson.toJson(new ForgetApi()
                    .setMobile(phone_tv.getText().toString())
                    .setPassword(mFirstPassword.getText().toString())
                    .setVerify_Code(et_old_phone_code.getText().toString()));


            EasyHttp.post(this)
                    .api(new ForgetApi())
                    .json(json)
                    .request(new HttpCallback<ForgetApi.Bean>(this) {

                        @Override
                        public void onSucceed(ForgetApi.Bean data) {
                            // Code "ok" means the reset was accepted. Otherwise the message
                            // decides the outcome: "Unauthenticated." clears the saved token and
                            // phone and goes to login, and any other message is shown as a toast.
                            if (data.getCode().equals("ok")) {
                                toast("密码重置成功！");
                                finish();

                            } else if (data.getMsg().equals("Unauthenticated.")) {
                                SharedPreferencesHelper.put(PasswordResetActivity.this, "token", "");
                                SharedPreferencesHelper.put(PasswordResetActivity.this, "phone", "");
                                startActivity(LoginActivity.class);
                                // Closes every activity except LoginActivity, so no logged-in
                                // screen stays below the login screen.
                                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);

                            } else {
                                toast(data.getMsg());
                            }

                        }
                    });


        } else if (view == moldCountdownView) {
            // 验证码发送
            String mdstr = "mobile=" + phone_tv.getText().toString() + "_YOUR_SIGN_SALT";
            // The code request signs only mobile=<phone> plus the salt.
            String md5 = MD5Util.encrypt(mdstr);
            EasyConfig.getInstance().addHeader("Content-Type", "application/json");
            EasyConfig.getInstance().addHeader("Signature", md5);
            Gson gson = new Gson();

            String json = gson.toJson(new GetCodeApi()
                    .setMobile(phone_tv.getText().toString()));

            EasyHttp.post(this)
                    .api(new GetCodeApi())
                    .json(json)
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            // 验证码发送成功
                            toast(R.string.common_code_send_hint);
                            // Reached only on success; the toast tells the user that a code was
                            // sent.
                            moldCountdownView.start();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // super.onFail keeps the base callback's failure handling, and the
                            // countdown still starts after a failed request.
                            moldCountdownView.start();
                        }
                    });
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done while submit is enabled triggers a submit. Returning true consumes the action;
        // false leaves all other actions to the default handling.
        if ((actionId == EditorInfo.IME_ACTION_DONE) && mCommitView.isEnabled()) {
            // 模拟点击提交按钮
            onClick(mCommitView);
            return true;
        }
        return false;
    }
}
