/*
 * Registration screen that requests a verification code for a phone number, checks the form and
 * posts a signup request, then reports the invitation code before closing. Each request signs its
 * parameters with an MD5 of a query-like string plus a fixed suffix. It sets that as the Signature
 * header on the shared EasyConfig just before the call, so the header matches the body built from
 * the same field text. Pressing Done on the confirm field runs the same commit path as the button.
 * After a successful signup, getInvent makes a separate OkHttp GET and finishes the activity on
 * either outcome.
 */
package com.priviro.cn.ui.activity;

import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.GetCodeApi;
import com.priviro.cn.http.api.RegisterApi;
import com.priviro.cn.http.model.HttpData;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.manager.InputTextManager;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *    desc   : 注册界面
 */
public final class RegisterActivity extends AppActivity
        implements TextView.OnEditorActionListener {

    private EditText mPhoneView;
    private CountdownView mCountdownView;
    private EditText mCodeView;
    private EditText mFirstPassword;
    private EditText mSecondPassword;
    private ImageView see_iv;
    private Button mCommitView;
    private CheckBox xy_check;
    /**
     * False while the first password is masked; each see_iv click flips it and swaps the icon.
     */
    private boolean showPwd;
    /**
     * Optional invitation code; it is left out of InputTextManager and is read only by getInvent.
     */
    private EditText iv_invent;

    @Override
    protected int getLayoutId() {
        return R.layout.register_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.et_register_phone);
        mCountdownView = findViewById(R.id.cv_register_countdown);
        mCodeView = findViewById(R.id.et_register_code);
        mFirstPassword = findViewById(R.id.et_register_password1);
        mSecondPassword = findViewById(R.id.et_register_password2);
        see_iv = findViewById(R.id.see_iv);
        mCommitView = findViewById(R.id.btn_register_commit);
        xy_check = findViewById(R.id.xy_check);
        iv_invent = findViewById(R.id.iv_invent);

        // The countdown view also acts as the get-code button.
        setOnClickListener(mCountdownView,mCommitView, see_iv);
        // Lets the keyboard's Done action on the confirm field reach onEditorAction.
        mSecondPassword.setOnEditorActionListener(this);

        // 初始化沉浸式状态栏
        ImmersionBar.setTitleBar(this, findViewById(R.id.tv_register_title));

        // Ties the commit button's state to these four fields; the invitation field is not listed,
        // so it may stay empty.
        InputTextManager.with(this)
                .addView(mPhoneView)
                .addView(mCodeView)
                .addView(mFirstPassword)
                .addView(mSecondPassword)
                .setMain(mCommitView)
                .build();
    }

    @Override
    protected void initData() {}

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mCountdownView) {
            // Only the length is checked: any 11 characters pass, and anything else shakes the
            // field and stops here.
            if (mPhoneView.getText().toString().length()!=11){
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // Signs only the mobile field; for phone 13800000000 the hashed text is
            // "mobile=13800000000_" followed by the fixed suffix.
            String md5 = MD5Util.encrypt("mobile=" + mPhoneView.getText().toString() + "_" + "SIGN_SECRET_PLACEHOLDER");
            // Headers are added to the global config, so they go with this request and with later
            // ones until replaced.
            EasyConfig.getInstance()
                    .addHeader("Signature", md5)
                    .addHeader("Content-Type", "application/json");
            Gson gson = new Gson();
            // The body is a GetCodeApi with only mobile set, serialized by Gson; the fresh
            // GetCodeApi passed to api() supplies the endpoint, while json() supplies the body.
            String json = gson.toJson(new GetCodeApi().setMobile(mPhoneView.getText().toString()));
            EasyHttp.post(this)
                    .api(new GetCodeApi())
                    .json(json)
                    .request(new HttpCallback<HttpData<Void>>(this) {

                        @Override
                        public void onSucceed(HttpData<Void> data) {
                            toast(R.string.common_code_send_hint);
                            // 验证码获取成功，开始倒计时
                            mCountdownView.start();
                        }

                        // Runs the default failure handling first, then still starts the
                        // countdown.
                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            mCountdownView.start();
                        }
                    });
        } else if (view == mCommitView) {
            if (mPhoneView.getText().toString().length()!=11){
                mPhoneView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }

            // Exact, case-sensitive comparison of the two password fields.
            if(!mFirstPassword.getText().toString().equals(mSecondPassword.getText().toString())){
                mSecondPassword.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_password_input_unlike);
                return;
            }

            // The agreement box must be ticked before anything is sent.
            if(xy_check.isChecked()==false){
                toast("请同意注册协议和隐私条款！");
                return;
            }

            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());

            // Parameters are joined in alphabetical order (mobile, password, verify_code) with
            // "&", then "_" and the suffix; e.g.
            // "mobile=13800000000&password=abc&verify_code=1234_" plus the suffix.
            String md5 = MD5Util.encrypt("mobile=" + mPhoneView.getText().toString() + "&password=" + mFirstPassword.getText().toString() + "&verify_code=" + mCodeView.getText().toString() + "_" + "SIGN_SECRET_PLACEHOLDER");
            EasyConfig.getInstance()
                    .addHeader("Signature", md5)
                    .addHeader("Content-Type", "application/json");
            Gson gson = new Gson();
            // Builds the body from the same three field values that were signed above.
            String json = gson.toJson(new RegisterApi().setMobile(mPhoneView.getText().toString()).setPassword(mFirstPassword.getText().toString()).setVerify_Code(mCodeView.getText().toString()));
            EasyHttp.post(this)
                    .api(new RegisterApi())
                    .json(json)
                    .request(new HttpCallback<RegisterApi.Bean>(this) {

                        @Override
                        public void onSucceed(RegisterApi.Bean data) {

                            // Success is decided by the body's code being "ok", not by the HTTP
                            // status alone.
                            if(data.getCode().equals("ok")){
                                toast("注册成功！");

                                // 上报邀请人后关闭界面
                                getInvent();

                            }else if(data.getMsg().equals("Unauthenticated.")){
                                // An "Unauthenticated." message clears the stored credentials and
                                // returns to login, closing all other activities.
                                SharedPreferencesHelper.put(RegisterActivity.this, "token", "");
                                SharedPreferencesHelper.put(RegisterActivity.this, "phone", "");
                                startActivity(LoginActivity.class);
                                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
                            }else {
                                // Any other server message is shown as is.
                                toast(data.getMsg());
                            }

                        }
                    });
        }else if (view == see_iv) {
            // Shows the first password as plain text when it was masked, and masks it again
            // otherwise; only the first field is affected.
            if(showPwd==false){
                mFirstPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                see_iv.setImageResource(R.mipmap.icon_yincang);
            }else {
                mFirstPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                see_iv.setImageResource(R.mipmap.pass_look);
            }
            showPwd=!showPwd;
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // keyboardEnable lets the window adjust when the soft keyboard opens, so the lower fields
        // stay reachable.
        return super.createStatusBarConfig()
                // 指定导航栏背景颜色
                .navigationBarColor(R.color.white)
                .keyboardEnable(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only Done, and only while the commit button is enabled; returning true consumes
        // the action, and false leaves it to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            // 模拟点击注册按钮
            onClick(mCommitView);
            return true;
        }
        return false;
    }

    /**
     * Reports the phone and invitation code after a successful signup, then closes the screen
     * whatever the result.
     */
    private void getInvent(){

        // A new client is built on each call rather than reusing EasyHttp's.
        OkHttpClient client = new OkHttpClient.Builder().build();

        // Both values are URL-encoded with Uri.encode; an empty invitation field sends an empty
        // introducer.
        Request request = new Request.Builder()
                .get()
                .url("https://api.app-host.example/appapi/User/register?phone=" + Uri.encode(mPhoneView.getText().toString()) + "&introducer=" + Uri.encode(iv_invent.getText().toString()))
                .build();
        Call call = client.newCall(request);
        // enqueue runs the request asynchronously, and OkHttp delivers these callbacks on its own
        // background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and discarded before the screen is finished.
                response.body().string();
                finish();
            }
        });

    }
}
