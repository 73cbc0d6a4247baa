/*
 * Looks up the certificate record for one item by its id. The reply maps into DataBean: a
 * certificate serial, a hash, a creation time kept as raw text, a logo address and an issue count.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 存证信息
 */
public final class EvidenceApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/product/evidence";
    }

    /**
     * Sent as the id parameter. It stays null on a new instance until setId is called.
     */
    private String id;

    public EvidenceApi setId(String id) {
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

            private String cert_sn;
            private String hash;
            private String create_time;
            private String logo_url;
            /**
             * This is the only numeric field. The others stay the strings they arrive as.
             */
            private int issue_count;

            public String getCert_sn() {
                return cert_sn;
            }

            public String getHash() {
                return hash;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public int getIssue_count() {
                return issue_count;
            }
        }
    }
}
