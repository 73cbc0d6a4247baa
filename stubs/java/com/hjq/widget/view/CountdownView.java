/*
 * Stand-in for com.hjq.widget.view.CountdownView (AndroidProject template widget module, unpublished):
 * start() disables the view and counts down 60 s as "N 秒" on a main-thread Handler,
 * then re-enables it and restores the text.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView implements Runnable {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurrentTime;
    private CharSequence mRecordText;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始倒计时 */
    public void start() {
        if (mRecordText == null) {
            mRecordText = getText();
        }
        mHandler.removeCallbacks(this);
        setEnabled(false);
        mCurrentTime = 60;
        run();
    }

    /** 结束倒计时 */
    private void stop() {
        mHandler.removeCallbacks(this);
        if (mRecordText != null) {
            setText(mRecordText);
            mRecordText = null;
        }
        setEnabled(true);
    }

    @Override
    public void run() {
        if (mCurrentTime <= 0) {
            stop();
            return;
        }
        setText(mCurrentTime + " 秒");
        mCurrentTime--;
        mHandler.postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
