/*
 * Runs once when the process starts, before any activity. It sets up the toast helper and the
 * activity tracker with this application. It configures the HTTP library with a plain OkHttpClient
 * and the server base address that the relative getApi() paths are joined to. It also sets the
 * default pull-to-refresh header and footer for every SmartRefreshLayout.
 */
package com.priviro.cn.app;

import android.app.Application;

import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.priviro.cn.manager.ActivityManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.OkHttpClient;

/**
 *    desc   : 应用入口（吐司、Activity 管理、网络请求、刷新控件的初始化）
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        ActivityManager.getInstance().init(this);
        EasyConfig.with(new OkHttpClient())
                .setServer("https://port.realname.example/")
                .into();
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new MaterialHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
