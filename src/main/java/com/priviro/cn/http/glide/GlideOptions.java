/*
 * Request options type whose apply is overridden to return GlideOptions, so chained option calls
 * keep this type.
 */
package com.priviro.cn.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 *    desc   : Glide 请求配置（手写，代替注解处理器生成的类）
 */
public final class GlideOptions extends RequestOptions {

    @NonNull
    @Override
    public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }
}
