/*
 * Sends a mobile number, a new password and an SMS code to reset a password. Each setter stores
 * one field and returns this, so the three calls chain.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 修改/找回密码
 */
public final class ForgetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/forget_password";
    }

    /** 手机号 */
    private String mobile;
    /** 新密码 */
    private String password;
    /** 短信验证码（setter 写作 setVerify_Code，字段名即参数名 verify_code） */
    private String verify_code;

    public ForgetApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ForgetApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public ForgetApi setVerify_Code(String verify_code) {
        this.verify_code = verify_code;
        return this;
    }

    /**
     * No data object is mapped, so success can only be judged from code, with msg as the text to
     * show.
     */
    public static final class Bean {

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
