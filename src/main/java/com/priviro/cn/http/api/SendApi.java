/*
 * Request that puts an owned asset up for resale. It sends the order_asset_id together with the
 * asking price and the SMS verification code, each set through a chained setter.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 提交寄售（返回 OrderApi.Bean）
 */
public final class SendApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale/send";
    }

    private String order_asset_id;
    /** 寄售价格 */
    private String resale_price;
    /** 短信验证码 */
    private String verify_code;

    public SendApi setOrder_asset_id(String order_asset_id) {
        this.order_asset_id = order_asset_id;
        return this;
    }

    /**
     * The price travels as a string, so the caller's formatting is sent unchanged.
     */
    public SendApi setResale_price(String resale_price) {
        this.resale_price = resale_price;
        return this;
    }

    public SendApi setVerify_code(String verify_code) {
        this.verify_code = verify_code;
        return this;
    }
}
