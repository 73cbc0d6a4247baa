/*
 * Base class for this app's activities. After the layout is set, it searches the content view tree
 * for the first TitleBar and routes that bar's clicks to this activity. It then applies a
 * dark-font status bar unless a subclass turns that off. Toasts and one lazily built loading
 * dialog are posted to the UI thread, and a failed HTTP callback shows the exception message as a
 * toast.
 */
package com.priviro.cn.app;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.StringRes;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

/**
 *    desc   : 业务 Activity 基类（标题栏返回、状态栏、吐司、加载对话框、请求失败提示）
 */
public abstract class AppActivity extends BaseActivity
        implements OnHttpListener<Object>, OnTitleBarListener {

    /** 加载对话框 */
    private Dialog mLoadingDialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        // The search starts at android.R.id.content after super.initLayout() has run, so only
        // views already in the layout can be found. A layout without a TitleBar leaves no listener
        // set.
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            createStatusBarConfig().init();
        }
    }

    /**
     * Depth-first, pre-order search. It returns the view itself if it is a TitleBar, otherwise the
     * first match among its children in index order, and null when nothing matches.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = findTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Subclasses may override this to change the status bar look. It is only used when
     * isStatusBarEnabled() returns true.
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this).statusBarDarkFont(true);
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    /** Safe from any thread. */
    public void toast(CharSequence text) {
        runOnUiThread(() -> ToastUtils.show(text));
    }

    public void toast(@StringRes int id) {
        toast(getString(id));
    }

    /** Safe from any thread. */
    public void showDialog() {
        runOnUiThread(() -> {
            // This check runs on the UI thread after the post, so an activity that finishes in the
            // meantime shows no dialog.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The dialog is built once and reused, so repeated calls show the same instance.
            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(this);
                mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mLoadingDialog.setContentView(new ProgressBar(this));
            }
            mLoadingDialog.show();
        });
    }

    /** Safe from any thread. */
    public void hideDialog() {
        runOnUiThread(() -> {
            // Nothing happens when the dialog was never created or is already hidden.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // The message goes through toast(CharSequence), so it is posted to the UI thread whichever
        // thread delivers the callback.
        toast(e.getMessage());
    }
}
