/*
 * Places an order for a quantity of one item and reads back the new order's id from data.order_id.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 下单（Bean 也是寄售 SendApi 的返回结构）
 */
public final class OrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order";
    }

    /** 藏品 id 或寄售 id */
    private int product_id;
    /**
     * Both fields are ints, so each defaults to 0 when its setter is not called.
     */
    private int quantity;

    public OrderApi setProduct_id(int product_id) {
        this.product_id = product_id;
        return this;
    }

    public OrderApi setQuantity(int quantity) {
        this.quantity = quantity;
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
             * This is numeric, while PaymentApi.setId and the CannelApi constructor take the order
             * id as a String, so callers convert it first.
             */
            private int order_id;

            public int getOrder_id() {
                return order_id;
            }
        }
    }
}
