/*
 * Describes the paged resale-products request at api/resale_products; setPage and setLimit store
 * the page and limit values as strings, each returning this.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

public final class ResaleApi implements IRequestApi {

@Override
public String getApi() {
    return "api/resale_products";
}

private String page;

private String limit;

public ResaleApi setPage(String page) {
    this.page = page;
    return this;
}

public ResaleApi setLimit(String limit) {
    this.limit = limit;
    return this;
}
}
