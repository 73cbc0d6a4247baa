// Stand-in for EasyHttp's IRequestApi (com.hjq.http.config, 11.x API): a request class names its
// path, which is appended to the server set in EasyConfig.
package com.hjq.http.config;

/**
 * desc   : 请求接口配置（EasyHttp 替身）
 */
public interface IRequestApi {

    /**
     * 请求路径（相对于服务器地址）
     */
    String getApi();
}
