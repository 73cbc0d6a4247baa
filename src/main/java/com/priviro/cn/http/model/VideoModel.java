/*
 * Reply of a collection's video query; DataBean carries the video address and an autoplay flag.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 藏品视频（data 为 null 表示没有视频）
 */
public final class VideoModel {

    private String result;
    private String message;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Callers must test this for null before calling getVideo or isAutoplay.
     */
    public DataBean getData() {
        return data;
    }

    public static final class DataBean {

        private String video;
        private boolean autoplay;

        public String getVideo() {
            return video;
        }

        public boolean isAutoplay() {
            return autoplay;
        }
    }
}
