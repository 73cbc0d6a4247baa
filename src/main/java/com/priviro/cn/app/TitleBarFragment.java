/*
 * Lets fragments show toasts and the loading dialog through the activity they are attached to.
 * While no activity is attached, as happens after detaching, each of these calls is dropped
 * without error. A failed HTTP callback shows the exception message, the same way the activity
 * base class does.
 */
package com.priviro.cn.app;

import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

/**
 *    desc   : 业务 Fragment 基类（吐司、加载对话框交给所在的 Activity）
 */
public abstract class TitleBarFragment<A extends AppActivity> extends BaseFragment<A>
        implements OnHttpListener<Object> {

    public boolean isStatusBarEnabled() {
        return false;
    }

    /** Safe from any thread, like the ones below. */
    public void toast(CharSequence text) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.toast(text);
        }
    }

    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // This routes through toast(CharSequence), so the message is dropped when no activity is
        // attached.
        toast(e.getMessage());
    }
}
