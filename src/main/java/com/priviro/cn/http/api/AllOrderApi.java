/*
 * Describes a paged request to the orders endpoint. The limit and page fields are the request
 * parameters, and Bean mirrors the JSON reply, whose data.list holds each order's id and status.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 全部订单（用于查找未支付订单）
 */
public final class AllOrderApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/orders";
    }

    /**
     * Both default to 0 when their setters are not called. The setters return this so calls can be
     * chained.
     */
    private int limit;
    private int page;

    public AllOrderApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AllOrderApi setPage(int page) {
        this.page = page;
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

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Only id and status are read from each order. The id is an int, while CannelApi and
             * PaymentApi take the order id as a String.
             */
            public static final class ListBean {

                private int id;
                private String status;

                public int getId() {
                    return id;
                }

                public String getStatus() {
                    return status;
                }
            }
        }
    }
}
