// Stand-in for EasyHttp's entry class (com.hjq.http, 11.x API): hands out GET and POST requests
// that are bound to a LifecycleOwner and carried out by OkHttp (see request/BaseRequest).
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * desc   : 网络请求入口（EasyHttp 替身）
 */
public final class EasyHttp {

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }
}
