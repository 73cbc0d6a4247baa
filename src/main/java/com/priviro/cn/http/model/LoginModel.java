/*
 * Login reply with code and msg for the outcome and a DataBean holding the access token as a
 * string; the model keeps no user profile fields.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 登录结果（也用于修改资料的返回）
 */
public final class LoginModel {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static final class DataBean {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
