/*
 * Pages through the user's orders, optionally filtered by status. It uses the same path as
 * AllOrderApi, but limit and page are strings here, so callers pass values such as "10" and "1".
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 我的订单（返回 OrdersModel）
 */
public final class OrdersApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/orders";
    }

    private String limit;
    private String page;
    /** 空字符串表示全部：not_pay / paid / cancel / auto_cancel */
    private String status;

    public OrdersApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public OrdersApi setPage(String page) {
        this.page = page;
        return this;
    }

    public OrdersApi setStatus(String status) {
        this.status = status;
        return this;
    }
}
