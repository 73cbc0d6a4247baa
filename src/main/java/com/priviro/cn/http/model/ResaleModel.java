/*
 * Reply of the trading-hall list, also used for the name search. It holds one ListBean per
 * collection with its contract address, name, logo, number of copies on resale and lowest price.
 */
package com.priviro.cn.http.model;

import java.util.List;

/**
 * desc   : 交易大厅列表
 */
public final class ResaleModel {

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

        public static final class ListBean {

            /**
             * Matches the contract_address parameter that Resale_productApi takes to list one
             * collection's resale entries.
             */
            private String contract_address;
            private String name;
            private String logo_url;
            /** 寄售份数 */
            private int resale_count;
            /** 最低价 */
            private String min_price;

            public String getContract_address() {
                return contract_address;
            }

            public String getName() {
                return name;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public int getResale_count() {
                return resale_count;
            }

            /**
             * The lowest price stays a string, like the other price fields.
             */
            public String getMin_price() {
                return min_price;
            }
        }
    }
}
