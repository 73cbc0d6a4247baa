/*
 * Pages through the home list of collectibles. Each ListBean holds display fields plus a sale
 * window whose start and end times arrive as text. Its int id can go straight into
 * OrderApi.setProduct_id, and it is passed to DetailApi.setId as a string.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 首页藏品列表
 */
public final class ProductsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/products";
    }

    /**
     * Both default to 0 when their setters are not called. The setters return this so calls can be
     * chained.
     */
    private int limit;
    private int page;

    public ProductsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public ProductsApi setPage(int page) {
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

                private int id;
                private String product_name;
                private String logo_url;
                /**
                 * The number of units still for sale, as an int.
                 */
                private int left_units;
                /**
                 * The price stays the string it arrives as. It is not parsed here.
                 */
                private String sale_price;
                private String issuer;
                /** yyyy-MM-dd HH:mm:ss */
                private String start_time;
                /** 为空或 yyyy-MM-dd HH:mm:ss */
                private String end_time;

                public int getId() {
                    return id;
                }

                public String getProduct_name() {
                    return product_name;
                }

                public String getLogo_url() {
                    return logo_url;
                }

                public int getLeft_units() {
                    return left_units;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public String getIssuer() {
                    return issuer;
                }

                /**
                 * Returned as raw text. Comparing it with the current time means parsing it with
                 * the pattern noted on the field, for example through SimpleDateFormat.
                 */
                public String getStart_time() {
                    return start_time;
                }

                /**
                 * Check for an empty value before parsing, since an empty string does not match
                 * the date pattern.
                 */
                public String getEnd_time() {
                    return end_time;
                }
            }
        }
    }
}
