/*
 * Sends the mobile number and password as the login request. The class declares no nested reply
 * bean of its own, and its chainable setters fill the two parameters.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 用户登录（返回 LoginModel）
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/login";
    }

    /** 手机号 */
    private String mobile;
    /** 登录密码 */
    private String password;

    public LoginApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }
}
