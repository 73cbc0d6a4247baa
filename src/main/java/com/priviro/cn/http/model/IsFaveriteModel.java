/*
 * Reply of the follow-state query, where DataBean.if_favorite is true when the item is already
 * followed. The envelope uses result and message instead of code and msg.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 是否已关注
 */
public final class IsFaveriteModel {

    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static final class DataBean {

        private boolean if_favorite;

        public boolean isIf_favorite() {
            return if_favorite;
        }
    }
}
