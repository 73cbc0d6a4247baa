/*
 * Stand-in for com.hjq.bar.TitleBar (TitleBar library, not served by any registry):
 * a FrameLayout with a left "返回" TextView, a centred title (android:text) and a right
 * TextView (android:hint = right title) that can also show an icon; clicks go to OnTitleBarListener.
 */
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;
    private int mRightIconRes;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // sorted: text (0x0101014f) < hint (0x01010150)
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        CharSequence title = array.getText(0);
        CharSequence rightTitle = array.getText(1);
        array.recycle();

        // The left view here is only the text "返回". The TitleBar library shows a back arrow icon
        // on the left by default.
        mLeftView = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = addText(title, Gravity.CENTER);
        mRightView = addText(rightTitle, Gravity.END | Gravity.CENTER_VERTICAL);
        mTitleView.setTextSize(17);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
    }

    private TextView addText(CharSequence text, int gravity) {
        TextView view = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(text);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        }
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setRightIcon(@DrawableRes int id) {
        mRightIconRes = id;
        mRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
    }

    public int getRightIconRes() {
        return mRightIconRes;
    }

    public TextView getRightView() {
        return mRightView;
    }
}
