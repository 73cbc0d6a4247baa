/*
 * Fetches one collectible's detail for the id set with setId and maps it into DataBean. In that
 * bean, product_detail holds markup rather than plain text, and the id comes back as a number even
 * though the request id is a string.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 藏品详情
 */
public final class DetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/product";
    }

    /** 藏品 id 或寄售 id */
    private String id;

    /**
     * The id stays null until this is called. The setter returns this, so it can be chained
     * straight into the request call.
     */
    public DetailApi setId(String id) {
        this.id = id;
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
             * This is an int, so it can go straight into OrderApi.setProduct_id. Passing it back
             * to setId needs String.valueOf.
             */
            private int id;
            private String product_name;
            private String product_intro;
            /** HTML */
            private String product_detail;
            private String logo_url;
            /**
             * The price is kept as the string it arrives as. It is not parsed here.
             */
            private String sale_price;
            /**
             * The number of units still available, as an int.
             */
            private int left_units;

            public int getId() {
                return id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_intro() {
                return product_intro;
            }

            public String getProduct_detail() {
                return product_detail;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public String getSale_price() {
                return sale_price;
            }

            public int getLeft_units() {
                return left_units;
            }
        }
    }
}
