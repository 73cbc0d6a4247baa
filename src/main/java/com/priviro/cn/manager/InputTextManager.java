/*
 * Enables a main button only while every registered EditText has text. The Builder collects the
 * fields and the button, and the constructor registers this object as a TextWatcher on each field.
 * Every text change then rechecks all fields. The first check runs at build time, so the button
 * starts in the right state.
 */
package com.priviro.cn.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 输入框联动：所有输入框都有内容时主按钮才可点击
 */
public final class InputTextManager implements TextWatcher {

    private final List<EditText> mViews;
    private final View mMainView;

    private InputTextManager(List<EditText> views, View mainView) {
        mViews = views;
        mMainView = mainView;
        for (EditText view : views) {
            view.addTextChangedListener(this);
        }
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /** 重新判断主按钮是否可用 */
    public void notifyChanged() {
        // With no main view set, the watcher still listens but changes nothing.
        if (mMainView == null) {
            return;
        }
        for (EditText view : mViews) {
            // Stops at the first empty field: with fields holding "abc" and "", the button is
            // disabled, and only when both are non-empty does the loop fall through to enable it.
            // A field holding only spaces counts as filled.
            if (view.getText().length() == 0) {
                mMainView.setEnabled(false);
                return;
            }
        }
        mMainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        notifyChanged();
    }

    public static final class Builder {

        private final List<EditText> mViews = new ArrayList<>();
        private View mMainView;

        public Builder addView(EditText view) {
            mViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        public InputTextManager build() {
            return new InputTextManager(mViews, mMainView);
        }
    }
}
