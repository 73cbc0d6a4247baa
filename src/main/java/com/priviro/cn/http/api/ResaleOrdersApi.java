/*
 * Pages through resale orders, with limit and page passed as strings as in OrdersApi. The class
 * declares no reply bean of its own.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 已售出的寄售订单（返回 OrdersModel）
 */
public final class ResaleOrdersApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale_orders";
    }

    private String limit;
    private String page;

    public ResaleOrdersApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public ResaleOrdersApi setPage(String page) {
        this.page = page;
        return this;
    }
}
