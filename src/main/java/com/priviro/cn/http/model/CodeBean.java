/*
 * Reply of the real-name verification submit, holding only a code and a message with no data
 * payload.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 实名认证提交结果
 */
public final class CodeBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
