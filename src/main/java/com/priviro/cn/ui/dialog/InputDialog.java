/*
 * Builds a dialog with a title, a prefilled text field and confirm and cancel buttons. Both
 * buttons end in onClick, which closes the dialog and, only for confirm with a listener set,
 * passes the field's current text to onConfirm.
 */
package com.priviro.cn.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.priviro.cn.R;

/**
 *    desc   : 输入对话框
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
            // Registering both ids routes their taps to this builder's onClick.
            setOnClickListener(R.id.tv_ui_confirm, R.id.tv_ui_cancel);
        }

        public Builder setTitle(CharSequence text) {
            return setText(R.id.tv_input_title, text);
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Dismissal comes first for both buttons; cancel produces no callback at all.
            dismiss();
            if (view.getId() == R.id.tv_ui_confirm && mListener != null) {
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            }
        }
    }

    public interface OnListener {

        /** 点击确定，content 为输入框的文本 */
        void onConfirm(BaseDialog dialog, String content);
    }
}
