/*
 * Maps the favourites reply. Its envelope uses result and message instead of the code and msg that
 * the other reply beans use, and the ids are nested one level deeper, under data.data.
 */
package com.priviro.cn.http.api;

import java.util.List;

/**
 * desc   : 关注列表（Favorite/list 的返回结构）
 */
public final class FavoritListModel {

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

        /** 关注的藏品 id */
        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
