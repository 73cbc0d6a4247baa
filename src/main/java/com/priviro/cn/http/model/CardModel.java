/*
 * Reply of the ID card front upload. result gives the outcome, and DataBean carries the recognised
 * name, ID number and address along with the uploaded image's address.
 */
package com.priviro.cn.http.model;

/**
 * desc   : 身份证正面上传与识别结果
 */
public final class CardModel {

    /**
     * result is a string rather than a boolean, so callers compare its text.
     */
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static final class DataBean {

        private String name;
        private String idNumber;
        private String address;
        /** 已上传图片地址 */
        private String url;

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getAddress() {
            return address;
        }

        public String getUrl() {
            return url;
        }
    }
}
