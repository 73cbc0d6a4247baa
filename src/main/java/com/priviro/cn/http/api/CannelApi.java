/*
 * Cancels an unpaid order. The id is set in the constructor and can be replaced with the chainable
 * setter. The reply has no data, only a code and a message to check.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 取消未支付订单
 */
public final class CannelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order/cancel";
    }

    /** 订单 id */
    private String id;

    public CannelApi(String id) {
        this.id = id;
    }

    public CannelApi setId(String id) {
        this.id = id;
        return this;
    }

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
