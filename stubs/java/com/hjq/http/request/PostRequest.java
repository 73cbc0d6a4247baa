// Stand-in for EasyHttp's PostRequest (com.hjq.http.request, 11.x API): a POST whose body is the
// JSON text given to json(...), sent as application/json; charset=utf-8.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * desc   : Post 请求（EasyHttp 替身）
 */
public final class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String mJson;

    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public PostRequest json(String json) {
        mJson = json;
        return this;
    }

    @Override
    protected void build(Request.Builder builder, HttpUrl url) {
        builder.url(url).post(RequestBody.create(JSON, mJson == null ? "" : mJson));
    }
}
