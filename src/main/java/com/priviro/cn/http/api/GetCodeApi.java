/*
 * Describes the verification-code request sent to api/verify_code; setMobile stores the mobile
 * number and returns this so the call can be chained.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取验证码 接口
 */
public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/verify_code";
    }

    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
}
