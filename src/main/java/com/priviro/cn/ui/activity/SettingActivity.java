/*
 * Settings screen that sends each settings row to its screen and logs out through LogoutApi. All
 * rows share onClick, which tells them apart by view id. The update and cache rows get no action
 * in this code. The exit row sends the stored token as a Bearer header and passes the result to
 * LogoutCallback, which clears the credentials and returns to login.
 */
package com.priviro.cn.ui.activity;

import android.view.View;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.widget.layout.SettingBar;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.http.api.LogoutApi;
import com.priviro.cn.widget.SharedPreferencesHelper;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends AppActivity {

    /**
     * Phone row; initData fills its right-hand text.
     */
    private SettingBar mPhoneView;
    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initView() {
        mPhoneView = findViewById(R.id.sb_setting_phone);

        setOnClickListener(R.id.sb_setting_language, R.id.sb_setting_update, R.id.sb_setting_phone,
                R.id.sb_setting_password, R.id.sb_setting_about, R.id.sb_setting_recive_way,
                R.id.sb_setting_cache, R.id.sb_setting_address, R.id.sb_setting_exit, R.id.sb_setting_pay, R.id.sb_setting_band);
    }

    @Override
    protected void initData() {
       // Shows a fixed masked number rather than one read from storage.
       mPhoneView.setRightText("138****0000");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // The language row opens CertificationActivity.
        if (viewId == R.id.sb_setting_language) {

            startActivity(CertificationActivity.class);

        } else if (viewId == R.id.sb_setting_update) {

            // 暂无操作

        } else if (viewId == R.id.sb_setting_phone) {

            startActivity(PhoneResetActivity.class);

        } else if (viewId == R.id.sb_setting_password) {

            startActivity(PasswordResetActivity.class);

        }else if (viewId == R.id.sb_setting_pay) {

            startActivity(PayResetActivity.class);

        } else if (viewId == R.id.sb_setting_about) {

            startActivity(AboutActivity.class);

        } else if (viewId == R.id.sb_setting_band) {

            startActivity(BankManagerActivity.class);

        } else if (viewId == R.id.sb_setting_address) {

            startActivity(AddressActivity.class);

        } else if (viewId == R.id.sb_setting_recive_way) {

            startActivity(WayActivity.class);

        } else if (viewId == R.id.sb_setting_exit) {

           // Adds the stored token to the global config as a Bearer header; with no token saved,
           // the value is just "Bearer ".
           EasyConfig.getInstance().addHeader("Authorization", "Bearer " + SharedPreferencesHelper.get(this, "token", ""));
           // This activity is passed both as the screen to act on and as the HTTP listener.
           EasyHttp.post(this).api(new LogoutApi()).request(new LogoutCallback(this, this));
        }
    }

}
