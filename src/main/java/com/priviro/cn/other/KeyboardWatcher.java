/*
 * Reports the soft keyboard opening and closing by watching layout passes of the window's decor
 * view and comparing the visible frame with the root height. The listener is called only when that
 * state flips.
 */
package com.priviro.cn.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 *    desc   : 软键盘状态监听（根据窗口可见高度的变化判断）
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    private boolean mOpened;

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.getWindow().getDecorView();
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        mContentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = mContentView.getRootView().getHeight();
        // This is the height hidden below the visible frame; for example, a root of 2000 px with
        // rect.bottom at 1200 gives 800.
        int keyboardHeight = screenHeight - rect.bottom;
        // Treated as open when more than a quarter of the height is covered, so 800 > 500 counts
        // as open while a gap of 100 does not.
        boolean opened = keyboardHeight > screenHeight / 4;
        if (opened == mOpened) {
            return;
        }
        mOpened = opened;
        // The state is recorded even without a listener, so a listener set later only hears of the
        // next change.
        if (mListener == null) {
            return;
        }
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
