/*
 * Serves as both the profile request and its reply type. code, msg and data are filled only when a
 * JSON reply is parsed into an instance. The real-name audit state is reached through
 * data.real_name.audit_status.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 用户资料（本类同时是返回结构；新建实例的字段均为 null，因此不带任何查询参数）
 */
public final class ProfileApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/profile";
    }

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static final class DataBean {

        private String nickname;
        private String avatar_url;
        /** 实名记录，没有记录时为 null */
        private RealNameBean real_name;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        /**
         * Check this for null before reading audit_status.
         */
        public RealNameBean getReal_name() {
            return real_name;
        }
    }

    public static final class RealNameBean {

        /** pass / waiting / reject */
        private String audit_status;

        public String getAudit_status() {
            return audit_status;
        }
    }
}
