/*
 * Reply of the order list. code and msg report the outcome, DataBean.count gives the total number
 * of orders, and DataBean.list holds the order entries returned. Each ListBean carries the order
 * number, status, product name and logo, creation time, quantity, unit price, total amount and
 * transfer status.
 */
package com.priviro.cn.http.model;

import java.util.List;

/**
 * desc   : 订单列表
 */
public final class OrdersModel {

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

        /** 订单总数 */
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static final class ListBean {

            private int id;
            private String order_no;
            /** not_pay / paid / cancel / auto_cancel */
            private String status;
            private String product_name;
            private String product_logo_url;
            /**
             * create_time is kept as the server's string, with no parsing into a date here.
             */
            private String create_time;
            /**
             * quantity is numeric while price and order_amount are strings, so money amounts are
             * never converted to floating point in this model.
             */
            private int quantity;
            private String price;
            private String order_amount;
            /** 转账状态，普通订单为 null */
            private String trans_status;

            public int getId() {
                return id;
            }

            public String getOrder_no() {
                return order_no;
            }

            /**
             * Compare against the status strings listed on the field; the model does not turn them
             * into an enum.
             */
            public String getStatus() {
                return status;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_logo_url() {
                return product_logo_url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getPrice() {
                return price;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public String getTrans_status() {
                return trans_status;
            }
        }
    }
}
