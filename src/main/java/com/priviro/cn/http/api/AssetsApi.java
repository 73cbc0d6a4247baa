/*
 * Pages through the user's holdings grouped by collectible. Each ListBean summarises one
 * collectible with its display fields and the number of tokens the user holds of it. Its
 * contract_address is the key Asset_TokenApi needs to list those individual tokens.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 我的藏品（按藏品分组）
 */
public final class AssetsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/assets";
    }

    /**
     * Both default to 0 when their setters are not called. The setters return this so calls can be
     * chained.
     */
    private int limit;
    private int page;

    public AssetsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public AssetsApi setPage(int page) {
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

                private int product_id;
                /**
                 * This is the value to pass to Asset_TokenApi.setContract_address to open this
                 * group's tokens.
                 */
                private String contract_address;
                private String name;
                private String logo_url;
                /**
                 * The price stays the string it arrives as. Any arithmetic on it needs explicit
                 * parsing first.
                 */
                private String price;
                /**
                 * The number of tokens of this collectible held by the user, counted across the
                 * paged entries that Asset_TokenApi returns.
                 */
                private int token_count;

                public int getProduct_id() {
                    return product_id;
                }

                public String getContract_address() {
                    return contract_address;
                }

                public String getName() {
                    return name;
                }

                public String getLogo_url() {
                    return logo_url;
                }

                public String getPrice() {
                    return price;
                }

                public int getToken_count() {
                    return token_count;
                }
            }
        }
    }
}
