// Stand-in for EasyHttp's OnHttpListener (com.hjq.http.listener, 11.x API): the callbacks of one
// request, all called on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * desc   : 请求回调监听器（EasyHttp 替身）
 */
public interface OnHttpListener<T> {

    /**
     * 请求开始
     */
    default void onStart(Call call) {}

    /**
     * 请求成功
     */
    void onSucceed(T result);

    /**
     * 请求出错
     */
    void onFail(Exception e);

    /**
     * 请求结束
     */
    default void onEnd(Call call) {}
}
