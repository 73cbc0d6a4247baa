/*
 * Pages through the individual tokens the user holds of one collectible, which is picked by its
 * contract address. The reply's data.list is mapped to ListBean entries. Each entry carries the
 * order_asset_id that PrepareApi needs to prepare a resale, the token id, and whether that token
 * is already on resale.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 某个藏品下我持有的每一份
 */
public final class Asset_TokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/asset_tokens";
    }

    /** 合约地址 */
    private String contract_address;
    /**
     * limit and page stay 0 unless set, and the setters return this for chaining.
     */
    private int limit;
    private int page;

    public Asset_TokenApi setContract_address(String contract_address) {
        this.contract_address = contract_address;
        return this;
    }

    public Asset_TokenApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public Asset_TokenApi setPage(int page) {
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

                /**
                 * This is numeric here, but PrepareApi.setOrder_asset_id takes a String, so
                 * callers convert it, for example with String.valueOf.
                 */
                private int order_asset_id;
                private String token_id;
                /** 是否寄售中 */
                private boolean on_resale;

                public int getOrder_asset_id() {
                    return order_asset_id;
                }

                public String getToken_id() {
                    return token_id;
                }

                public boolean isOn_resale() {
                    return on_resale;
                }
            }
        }
    }
}
