/*
 * Fetches the bank list and takes no parameters. The reply's data is a plain list of code and name
 * pairs rather than a paged object with a list inside.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 银行列表
 */
public final class BankApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/banks";
    }

    public static final class Bean {

        private String code;
        private String msg;
        private List<DataBean> data;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Each entry pairs a bank code with the name shown for it.
         */
        public static final class DataBean {

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
