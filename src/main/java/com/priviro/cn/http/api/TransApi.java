/*
 * Request for the certificate of one owned asset. The asset id is fixed in the constructor, and a
 * token id can be added through a chained setter. The reply's DataBean carries the certificate
 * serial number cert_sn.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 藏品证书（转存证编号）
 */
public final class TransApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/trans_evidence";
    }

    private String order_asset_id;
    private String token_id;

    /**
     * The asset id is required, so it is taken here rather than through a setter; token_id stays
     * null unless it is set.
     */
    public TransApi(String order_asset_id) {
        this.order_asset_id = order_asset_id;
    }

    public TransApi setToken_id(String token_id) {
        this.token_id = token_id;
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

            private String cert_sn;

            public String getCert_sn() {
                return cert_sn;
            }
        }
    }
}
