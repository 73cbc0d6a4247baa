/*
 * Entry point for image loading. It calls Glide.with and casts the result to GlideRequests, with
 * one overload each for a Context, an Activity and a FragmentActivity.
 */
package com.priviro.cn.http.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 *    desc   : Glide 入口（手写，代替注解处理器生成的类）；
 *             com.bumptech.glide.GeneratedRequestManagerFactory 让 Glide.with 返回 GlideRequests
 */
public final class GlideApp {

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Throws ClassCastException if Glide.with returns a plain RequestManager, so the request
        // manager factory named above must be in place.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
