/*
 * Request that updates the user's nickname, avatar address or both; each has its own chained
 * setter, and one left unset stays null.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 修改昵称 / 头像（返回 LoginModel）
 */
public final class UpdateUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/update";
    }

    /** 昵称 */
    private String nickname;
    /** 头像地址 */
    private String avatar_url;

    public UpdateUserApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UpdateUserApi setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
        return this;
    }
}
