// Stand-in for EasyHttp's OnHttpListener (com.hjq.http.listener, 11.x API): the callbacks of one
// request, all called on the main thread.
package com.hjq.http.listener;

/**
 * desc   : 请求回调监听器（EasyHttp 替身）
 */
public interface OnHttpListener<T> {

    /**
     * 请求成功
     */
    void onSucceed(T result);

    /**
     * 请求出错
     */
    void onFail(Exception e);
}
