/*
 * Starts payment for one order and returns the address of a payment page in data.pay_link. The
 * order id, payment method and return address are set through chainable setters.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 订单支付（返回支付页地址）
 */
public final class PaymentApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order/payment";
    }

    /** 订单 id */
    private String id;
    /** 支付方式 */
    private String pay_way;
    /** 支付完成后的跳转地址 */
    private String redirect_url;

    public PaymentApi setId(String id) {
        this.id = id;
        return this;
    }

    public PaymentApi setPay_way(String pay_way) {
        this.pay_way = pay_way;
        return this;
    }

    public PaymentApi setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
        return this;
    }

    public static final class Bean {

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

            /**
             * The page address for the user to open. It is read only through getData(), which is
             * null when the reply carries no data object.
             */
            private String pay_link;

            public String getPay_link() {
                return pay_link;
            }
        }
    }
}
