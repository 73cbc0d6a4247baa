/*
 * Handles the logout response: on success it blanks the stored token and phone, opens the login
 * screen and finishes every other activity, so login is left as the only screen.
 */
package com.priviro.cn.ui.activity;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.priviro.cn.http.model.HttpData;
import com.priviro.cn.manager.ActivityManager;
import com.priviro.cn.widget.SharedPreferencesHelper;

class LogoutCallback extends HttpCallback<HttpData<Void>> {
    /**
     * Screen used as the context for preference writes and for starting the login screen.
     */
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<Void> data) {
        SharedPreferencesHelper.put(this.activity, "token", "");
        SharedPreferencesHelper.put(this.activity, "phone", "");
        this.activity.startActivity(LoginActivity.class);
        ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
    }
}
