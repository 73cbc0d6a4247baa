/*
 * Login screen that enables the commit button only once the phone field holds exactly 11
 * characters and the password at least 6. Two flags track this; the text watchers set them and
 * onClick reads them. Submitting signs the mobile and password with an MD5 digest sent as a header
 * and posts both as JSON. On an "ok" code it stores the access token and phone, then opens the
 * home screen. Keyboard open and close callbacks slide the form and logo up by the commit button's
 * height and back, scaling the logo to 0.8. The password editor's done action reuses the commit
 * click path.
 */
package com.priviro.cn.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.LoginApi;
import com.priviro.cn.http.model.LoginModel;
import com.priviro.cn.other.KeyboardWatcher;
import com.priviro.cn.ui.fragment.HomeFragment;
import com.priviro.cn.widget.MD5Util;
import com.priviro.cn.widget.SharedPreferencesHelper;

/**
 *    desc   : 登录界面
 */
@SuppressWarnings("deprecation")
public final class LoginActivity extends AppActivity
        implements KeyboardWatcher.SoftKeyboardStateListener, TextView.OnEditorActionListener {

    /** logo 缩放比例 */
    private final float mLogoScale = 0.8f;
    /** 动画时间 */
    private final int mAnimTime = 300;

    private ImageView mLogoView;
    private ViewGroup mBodyLayout;
    private EditText mPhoneView;

    private EditText mPasswordView;
    private View mForgetView;
    private ImageView see_iv;

    private Button mCommitView;
    private TextView tv_login_regist;
    /**
     * False while the password is masked; onClick swaps the display before flipping it, so the
     * first tap reveals the password.
     */
    private boolean showPwd;
    /**
     * Validity flags written by the text watchers in initData and read both there and in onClick;
     * the commit button is enabled only while both are true.
     */
    private boolean phone_ok,password_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView() {

        see_iv = findViewById(R.id.see_iv);
        mLogoView = findViewById(R.id.iv_login_logo);
        mBodyLayout = findViewById(R.id.ll_login_body);
        mPhoneView = findViewById(R.id.et_login_phone);
        mPasswordView = findViewById(R.id.et_login_password);
        mForgetView = findViewById(R.id.tv_login_forget);
        mCommitView = findViewById(R.id.btn_login_commit);
        tv_login_regist = findViewById(R.id.tv_login_regist);

        setOnClickListener(mForgetView, mCommitView,tv_login_regist,see_iv);
        mPasswordView.setOnEditorActionListener(this);
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Registers this activity for soft keyboard open and close callbacks, which drive the
        // layout and logo animations further down.
        KeyboardWatcher.with(this).setListener(this);
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, not the characters: exactly 11 sets phone_ok, while
                // 10 or 12 clears it and disables the button.
                if (mPhoneView.getText().toString().length()==11){
                    phone_ok=true;
                    // Also checks the password flag so that finishing the phone last can enable
                    // the button; if password_ok is still false the button stays disabled.
                    if (phone_ok && password_ok){
                        mCommitView.setEnabled(true);
                        mCommitView.setFocusable(true);
                        mCommitView.setBackgroundResource(R.mipmap.login_click);
                    }else {
                        mCommitView.setEnabled(false);
                        mCommitView.setFocusable(false);
                        mCommitView.setBackgroundResource(R.mipmap.login_normal);
                    }

                }else {
                    phone_ok=false;
                    mCommitView.setEnabled(false);
                    mCommitView.setFocusable(false);
                    mCommitView.setBackgroundResource(R.mipmap.login_normal);
                }
            }
        });

        mPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Six or more characters counts as valid; five clears password_ok and disables the
                // button even when the phone is valid.
                if (mPasswordView.getText().toString().length()>=6){
                    password_ok=true;
                    if (phone_ok && password_ok){
                        mCommitView.setEnabled(true);
                        mCommitView.setFocusable(true);
                        mCommitView.setBackgroundResource(R.mipmap.login_click);

                    }else {
                        mCommitView.setEnabled(false);
                        mCommitView.setFocusable(false);
                        mCommitView.setBackgroundResource(R.mipmap.login_normal);
                    }
                }else {
                    password_ok=false;
                    mCommitView.setEnabled(false);
                    mCommitView.setFocusable(false);
                    mCommitView.setBackgroundResource(R.mipmap.login_normal);
                }
            }
        });
    }

    /**
     * Picks the action by comparing the clicked view's identity; each branch before the commit
     * check returns early, so one click runs one action.
     */
    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mForgetView) {
            startActivity(PasswordForgetActivity.class);
            return;
        }
        if (view == tv_login_regist){
            startActivity(RegisterActivity.class);
            return;
        }
        if (view==see_iv) {

            // Switches between plain and masked display and sets the matching eye icon, then
            // toggles the flag so the next tap reverses it.
            if (!showPwd){
                mPasswordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                see_iv.setImageResource(R.mipmap.icon_yincang);
            }else {
                mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                see_iv.setImageResource(R.mipmap.pass_look);
            }
            showPwd=!showPwd;
            return;
        }

        if (view ==mCommitView){
            hideKeyboard(getCurrentFocus());
            // Checks both flags again rather than relying on the button state, since this branch
            // can also be reached through onEditorAction.
            if (phone_ok && password_ok){
                mCommitView.setEnabled(true);
                // The signature input joins mobile and password as query-style pairs plus a fixed
                // suffix; for example, phone 13800000000 with password abc123 gives
                // "mobile=13800000000&password=abc123" followed by the suffix, which MD5Util then
                // hashes.
                String sign ="mobile="+mPhoneView.getText().toString()+"&password="+mPasswordView.getText().toString()+"_SIGN_SECRET_PLACEHOLDER";

                String signature = MD5Util.encrypt(sign);
                // Both headers are added on the shared EasyConfig instance from getInstance rather
                // than on this one request.
                EasyConfig.getInstance().addHeader("Signature",signature);
                EasyConfig.getInstance().addHeader("Content-Type","application/json");

                Gson gson = new Gson();
                LoginApi loginApi = new LoginApi()
                        .setMobile(mPhoneView.getText().toString())
                        .setPassword(mPasswordView.getText().toString());
                // The request body is the Gson serialization of a LoginApi carrying the typed
                // mobile and password, and it is sent as raw JSON.
                String json = gson.toJson(loginApi);

                EasyHttp.post(this)
                        .api(new LoginApi())
                        .json(json)
                        .request(new HttpCallback<LoginModel>(this) {
                            @Override
                            public void onSucceed(LoginModel data) {
                               // Only a code of "ok" counts as success; any other code shows the
                               // server's message as a toast and leaves the user on this screen.
                               if (data.getCode().equals("ok")){
                                   // Saves the access token and the typed phone under the keys
                                   // "token" and "phone" before moving to the home screen.
                                   SharedPreferencesHelper.put(LoginActivity.this,"token",data.getData().getAccess_token());
                                   SharedPreferencesHelper.put(LoginActivity.this,"phone",mPhoneView.getText().toString());

                                  HomeActivity.start(getContext(), HomeFragment.class);
                                  // Finishing this activity keeps Back on the home screen from
                                  // returning to the login form.
                                  finish();
                               }else {
                                    toast(data.getMsg());
                               }
                            }
                        });
            }else {
                // If either flag is false the button is disabled and no request is sent.
                mCommitView.setEnabled(false);

            }
        }
    }

    /**
     * {@link KeyboardWatcher.SoftKeyboardStateListener}
     */

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // 主体布局上移
        ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", 0, -mCommitView.getHeight());
        bodyAnimator.setDuration(mAnimTime);
        bodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyAnimator.start();

        // Logo 缩小
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        // Setting the pivot to bottom centre makes the logo shrink toward its base while it moves
        // up by the commit button's height.
        mLogoView.setPivotY(mLogoView.getHeight());
        AnimatorSet logoAnimatorSet = new AnimatorSet();
        ObjectAnimator logoScaleXAnimator = ObjectAnimator.ofFloat(mLogoView, "scaleX", 1f, mLogoScale);
        ObjectAnimator logoScaleYAnimator = ObjectAnimator.ofFloat(mLogoView, "scaleY", 1f, mLogoScale);
        ObjectAnimator logoTranslationYAnimator = ObjectAnimator.ofFloat(mLogoView, "translationY", 0, -mCommitView.getHeight());
        // The translation and both scale animators run together for mAnimTime, which is 300 ms.
        logoAnimatorSet.play(logoTranslationYAnimator).with(logoScaleXAnimator).with(logoScaleYAnimator);
        logoAnimatorSet.setDuration(mAnimTime);
        logoAnimatorSet.start();
    }

    @Override
    public void onSoftKeyboardClosed() {
        // 主体布局复位
        ObjectAnimator bodyAnimator = ObjectAnimator.ofFloat(mBodyLayout, "translationY", mBodyLayout.getTranslationY(), 0);
        // The body animates from its current translationY rather than a fixed offset, so it
        // returns smoothly to 0 even if the opening animation had not finished.
        bodyAnimator.setDuration(mAnimTime);
        bodyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyAnimator.start();

        // 判断 logo 对象是否执行过动画
        if (mLogoView.getTranslationY() == 0) {
            // A logo at translationY 0 was never moved or is already back in place, so the restore
            // animation is skipped.
            return;
        }

        // logo 恢复
        mLogoView.setPivotX(mLogoView.getWidth() / 2f);
        mLogoView.setPivotY(mLogoView.getHeight());
        AnimatorSet logoAnimatorSet = new AnimatorSet();
        ObjectAnimator logoScaleXAnimator = ObjectAnimator.ofFloat(mLogoView, "scaleX", mLogoScale, 1f);
        ObjectAnimator logoScaleYAnimator = ObjectAnimator.ofFloat(mLogoView, "scaleY", mLogoScale, 1f);
        // Brings the logo back from wherever it currently sits to 0 while scaling it from 0.8 back
        // to 1.
        ObjectAnimator logoTranslationYAnimator = ObjectAnimator.ofFloat(mLogoView, "translationY", mLogoView.getTranslationY(), 0);
        logoAnimatorSet.play(logoTranslationYAnimator).with(logoScaleXAnimator).with(logoScaleYAnimator);
        logoAnimatorSet.setDuration(mAnimTime);
        logoAnimatorSet.start();
    }

    /**
     * {@link TextView.OnEditorActionListener}
     */

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action logs in, and only while the commit button is enabled; returning
        // true consumes the action, and false leaves it to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mCommitView.isEnabled()) {
            onClick(mCommitView);
            return true;
        }
        return false;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar settings and adds a white navigation bar.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }
}
