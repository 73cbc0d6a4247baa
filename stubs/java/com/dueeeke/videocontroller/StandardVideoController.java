/*
 * Stand-in for com.dueeeke.videocontroller.StandardVideoController (DKVideoPlayer, not served by any registry):
 * a plain overlay that shows the title given to addDefaultControlComponent; it controls no playback.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardVideoController extends FrameLayout {

    private final TextView mTitleView;

    public StandardVideoController(Context context) {
        super(context);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void addDefaultControlComponent(String title, boolean isLive) {
        mTitleView.setText(title);
    }
}
