/*
 * Reply of the invitation QR code request. It uses result and message rather than code and msg,
 * and DataBean.url holds the image address.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 邀请二维码图片
 */
public final class ImageModel {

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

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
