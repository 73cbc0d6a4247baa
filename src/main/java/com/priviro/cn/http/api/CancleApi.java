/*
 * Cancels a resale listing by its id. The id can be given to the constructor or replaced later
 * through the chainable setter. The reply carries only a code and a message.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 取消寄售
 */
public final class CancleApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale/cancel";
    }

    /** 寄售 id */
    private String id;

    public CancleApi(String id) {
        this.id = id;
    }

    public CancleApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
