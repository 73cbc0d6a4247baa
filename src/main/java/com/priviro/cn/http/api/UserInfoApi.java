/*
 * Describes the user-info request at user/info, with an empty, non-static nested Bean.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取用户详情
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }
    public final class Bean {

    }

}
