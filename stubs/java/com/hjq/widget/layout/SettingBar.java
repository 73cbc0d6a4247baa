/*
 * Stand-in for com.hjq.widget.layout.SettingBar (AndroidProject template widget module, unpublished):
 * a FrameLayout row with a left text (android:text) and a right text (android:hint).
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SettingBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mRightView;
    /** the exact CharSequence last set, so a String stays a String */
    private CharSequence mRightText;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sorted: text (0x0101014f) < hint (0x01010150)
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence leftText = array.getText(0);
        CharSequence rightText = array.getText(1);
        array.recycle();

        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        mLeftView = new TextView(context);
        mRightView = new TextView(context);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        setLeftText(leftText);
        setRightText(rightText == null ? null : rightText.toString());
    }

    public void setLeftText(CharSequence text) {
        mLeftView.setText(text);
    }

    public void setRightText(CharSequence text) {
        mRightText = text;
        mRightView.setText(text);
    }

    public CharSequence getRightText() {
        return mRightText;
    }
}
