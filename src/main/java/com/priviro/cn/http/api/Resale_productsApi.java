/*
 * Request for the trading-hall search by collection name. getApi gives the path, and keyword,
 * limit and page, set by chained setters, form the query. The reply is read as ResaleModel instead
 * of a nested Bean.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 交易大厅按名称搜索（返回 ResaleModel）
 */
public final class Resale_productsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/resale_products";
    }

    /** 藏品名称关键字 */
    private String keyword;
    private String limit;
    private String page;

    public Resale_productsApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public Resale_productsApi setLimit(String limit) {
        this.limit = limit;
        return this;
    }

    public Resale_productsApi setPage(String page) {
        this.page = page;
        return this;
    }
}
