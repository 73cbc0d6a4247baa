// Stand-in for EasyHttp's request base (com.hjq.http.request, 11.x API): builds the OkHttp request
// from EasyConfig (server + getApi(), global headers), sends it, parses the reply with Gson into the
// listener's type argument and calls the listener on the main thread unless its owner is destroyed.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : 请求基类（EasyHttp 替身）
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<?>> {

    private static final Gson GSON = new Gson();

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    public BaseRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public R api(IRequestApi api) {
        mRequestApi = api;
        return (R) this;
    }

    protected IRequestApi getRequestApi() {
        return mRequestApi;
    }

    /**
     * Sets url (server + path), method and body on the builder
     */
    protected abstract void build(Request.Builder builder, HttpUrl url) throws Exception;

    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Handler handler = new Handler(Looper.getMainLooper());
        Call call;
        try {
            EasyConfig config = EasyConfig.getInstance();
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            build(builder, HttpUrl.get(config.getServer() + mRequestApi.getApi()));
            call = config.getClient().newCall(builder.build());
        } catch (Exception e) {
            dispatch(handler, callback, null, e);
            return;
        }
        Type type = getResultType(listener);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                dispatch(handler, callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new Exception("HTTP " + response.code());
                    }
                    // The reply is parsed here with one fixed Gson into the listener's type.
                    // EasyHttp itself hands the response to the request handler set in EasyConfig,
                    // which does the parsing.
                    Object result = GSON.fromJson(body.string(), type);
                    if (result == null) {
                        throw new Exception("Empty response");
                    }
                    dispatch(handler, callback, result, null);
                } catch (Exception e) {
                    dispatch(handler, callback, null, e);
                }
            }
        });
    }

    private boolean isAlive() {
        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private void dispatch(Handler handler, OnHttpListener<Object> listener, Object result, Exception e) {
        // Once the owner is destroyed, this stub only drops the result and leaves the OkHttp call
        // running. EasyHttp binds requests to the owner's lifecycle and cancels them when it is
        // destroyed.
        handler.post(() -> {
            if (!isAlive()) {
                return;
            }
            if (e == null) {
                listener.onSucceed(result);
            } else {
                listener.onFail(e);
            }
        });
    }

    /**
     * The T of HttpCallback<T> (or OnHttpListener<T>) as written in the listener's class, else Object
     */
    private static Type getResultType(Object listener) {
        for (Class<?> clazz = listener.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            List<Type> candidates = new ArrayList<>(Arrays.asList(clazz.getGenericInterfaces()));
            candidates.add(clazz.getGenericSuperclass());
            for (Type candidate : candidates) {
                if (!(candidate instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType parameterized = (ParameterizedType) candidate;
                Type raw = parameterized.getRawType();
                Type argument = parameterized.getActualTypeArguments()[0];
                if ((raw == HttpCallback.class || raw == OnHttpListener.class)
                        && (argument instanceof Class || argument instanceof ParameterizedType)) {
                    return argument;
                }
            }
        }
        return Object.class;
    }
}
