/*
 * Reply of a follow or unfollow call, carrying only a result and a message.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 关注 / 取消关注结果
 */
public final class FaveriteModel {

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
