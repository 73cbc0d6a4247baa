/*
 * Request for the current user's own resale listings, paged by the int fields limit and page,
 * which are set through chained setters. The reply maps onto Bean. Its DataBean.list holds one
 * ListBean per listing with the listing id, product name, logo address and sale price.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 我的寄售
 */
public final class ResalesApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/resales";
    }

    /**
     * These ints stay 0 when their setter is not called, whereas the string paging fields in
     * Resale_productApi stay null.
     */
    private int limit;
    private int page;

    public ResalesApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ResalesApi setPage(int page) {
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

            public static final class ListBean {

                /** 寄售 id */
                private int id;
                /**
                 * Product details are flattened onto each listing here, whereas Resale_productApi
                 * returns them once in a separate product object.
                 */
                private String product_name;
                private String product_logo_url;
                private String sale_price;

                public int getId() {
                    return id;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public String getProduct_logo_url() {
                    return product_logo_url;
                }

                public String getSale_price() {
                    return sale_price;
                }
            }
        }
    }
}
