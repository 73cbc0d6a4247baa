/*
 * Describes the request for one collection's items on resale. getApi gives the path, and the three
 * fields set through chained setters carry the query. The nested Bean tree mirrors the reply. The
 * product's name and logo come once in DataBean.product, followed by one ListBean per resale entry
 * holding its id and price. Each setter returns this, so a request can be built in a single
 * expression.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 某个藏品在寄售中的列表
 */
public final class Resale_productApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale_product";
    }

    /** 合约地址 */
    private String contract_address;
    /**
     * limit and page are strings here, unlike the int paging in ResalesApi, so they go out exactly
     * as the caller formats them.
     */
    private String limit;
    private String page;

    public Resale_productApi setContract_address(String contract_address) {
        this.contract_address = contract_address;
        return this;
    }

    public Resale_productApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public Resale_productApi setPage(String page) {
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

            private ProductBean product;
            /**
             * No initializer sets this list, so callers should not assume it is non-null before
             * iterating.
             */
            private List<ListBean> list;

            public ProductBean getProduct() {
                return product;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static final class ProductBean {

                private String name;
                private String logo_url;

                public String getName() {
                    return name;
                }

                public String getLogo_url() {
                    return logo_url;
                }
            }

            public static final class ListBean {

                /** 寄售 id */
                private int resale_product_id;
                /**
                 * The price stays the server's string, so no floating-point rounding happens
                 * before it is shown.
                 */
                private String price;

                public int getResale_product_id() {
                    return resale_product_id;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
