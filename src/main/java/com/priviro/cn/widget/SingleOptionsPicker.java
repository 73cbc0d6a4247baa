/*
 * Shows a one-column wheel dialog over options rendered with String.valueOf; confirming passes the
 * wheel index as options1, with options2 and options3 fixed at 0 and the positive button as the
 * view.
 */
package com.priviro.cn.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 *    desc   : 单列选择器（标题 + 滚轮 + 确定）
 */
public final class SingleOptionsPicker<T> {

    private final Activity mActivity;
    private final String mTitle;
    private final String mSelected;
    private final List<T> mOptions;
    private final OnPickerOptionsClickListener mListener;

    public SingleOptionsPicker(Activity activity, String title, String selected, List<T> options,
                               OnPickerOptionsClickListener listener) {
        mActivity = activity;
        mTitle = title;
        mSelected = selected;
        mOptions = options;
        mListener = listener;
    }

    public void show() {
        // Nothing is shown for a null or empty list or a finishing activity.
        if (mOptions == null || mOptions.isEmpty() || mActivity.isFinishing()) {
            return;
        }
        String[] values = new String[mOptions.size()];
        int current = 0;
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(mOptions.get(i));
            // The loop never breaks, so the last matching text wins, and with no match the wheel
            // starts at 0; options A, B, C with selected B give current 1.
            if (values[i].equals(mSelected)) {
                current = i;
            }
        }
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setMinValue(0);
        // Displayed values are set while the range is still 0 to 0, so the array is never shorter
        // than the range; setMaxValue then widens it to the last index.
        picker.setDisplayedValues(values);
        picker.setMaxValue(values.length - 1);
        picker.setValue(current);
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mTitle)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (mListener != null) {
                        View button = ((AlertDialog) d).getButton(which);
                        mListener.onOptionsSelect(picker.getValue(), 0, 0, button);
                    }
                })
                .create();
        dialog.show();
    }

    public interface OnPickerOptionsClickListener {

        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
