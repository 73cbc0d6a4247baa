/*
 * Declares a request whose path is empty and whose nested Bean holds nothing.
 */
package com.priviro.cn.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {


    public static final class Bean {

    }
@Override
public String getApi() {
    return "";
}
}
