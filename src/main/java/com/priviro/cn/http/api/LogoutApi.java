/*
 * Describes the logout request at user/logout, which carries no parameter fields.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 退出登录
 */
public final class LogoutApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/logout";
    }
}
