/*
 * Loads the address passed as the "url" extra in a JavaScript-enabled WebView and checks each
 * navigation for the payment success path. When that path appears, it sets result code 2 and
 * closes, so the starting screen can tell a finished payment from a back press. Back steps through
 * the page history before leaving.
 */
package com.priviro.cn.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 浏览器界面（支付页面等），打开 "url"；到达支付成功地址时 setResult(2) 并关闭
 */
public final class BrowserActivity extends AppActivity {

    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_browser_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the success page, since the screen
                // is closing.
                return finishIfPaid(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Also checked here because shouldOverrideUrlLoading is not called for every
                // navigation, such as the first loadUrl.
                finishIfPaid(url);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    /** 支付完成后的跳转地址（…/Order/successAndroid 与 …/Order/successAndroid2） */
    private boolean finishIfPaid(String url) {
        // This is a substring match, so both success addresses count, as does any query string
        // after them.
        if (url == null || !url.contains("/Order/successAndroid")) {
            return false;
        }
        setResult(2);
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
