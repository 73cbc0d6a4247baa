// Stand-in for EasyHttp's GetRequest (com.hjq.http.request, 11.x API): a GET whose query parameters
// are the api object's declared, non-null instance fields (primitives always), named as the fields.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * desc   : Get 请求（EasyHttp 替身）
 */
public final class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected void build(Request.Builder builder, HttpUrl url) throws Exception {
        HttpUrl.Builder urlBuilder = url.newBuilder();
        Object api = getRequestApi();
        for (Field field : api.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(api);
            if (value != null) {
                urlBuilder.addQueryParameter(field.getName(), String.valueOf(value));
            }
        }
        builder.url(urlBuilder.build()).get();
    }
}
