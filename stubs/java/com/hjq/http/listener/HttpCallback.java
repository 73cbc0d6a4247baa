// Stand-in for EasyHttp's HttpCallback (com.hjq.http.listener, 11.x API): wraps the screen's
// listener; its type argument (read from the subclass) is the class the reply is parsed into.
package com.hjq.http.listener;

/**
 * desc   : 请求回调包装类（EasyHttp 替身）
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallback(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }
}
