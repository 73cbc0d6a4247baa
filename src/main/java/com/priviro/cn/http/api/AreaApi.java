/*
 * Requests one level of a province, city and district hierarchy. Which level comes back depends on
 * which code fields are set. The reply's data is a flat list of code and name pairs.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc   : 省市区（不传参数为省，传省编码为市，传市编码为区县）
 */
public final class AreaApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/areas";
    }

    /**
     * Both fields stay null on a new instance. Set only the one for the level wanted next.
     */
    private String province_code;
    private String city_code;

    public AreaApi setProvince_code(String province_code) {
        this.province_code = province_code;
        return this;
    }

    public AreaApi setCity_code(String city_code) {
        this.city_code = city_code;
        return this;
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
         * A code from one reply is the value to pass back through setProvince_code or setCity_code
         * to get the next level down.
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
