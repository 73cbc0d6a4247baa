/*
 * Builds a message dialog whose title, message and button labels are set through the builder. A
 * tap on either button closes the dialog and then, if a listener is set, reports confirm or
 * cancel.
 */
package com.priviro.cn.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.priviro.cn.R;

/**
 *    desc   : 消息对话框（标题、内容、确定 / 取消）
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.message_dialog);
            setOnClickListener(R.id.tv_ui_confirm, R.id.tv_ui_cancel);
        }

        public Builder setTitle(CharSequence text) {
            return setText(R.id.tv_message_title, text);
        }

        public Builder setMessage(CharSequence text) {
            return setText(R.id.tv_message_message, text);
        }

        public Builder setConfirm(CharSequence text) {
            return setText(R.id.tv_ui_confirm, text);
        }

        /** null 表示不显示取消按钮 */
        public Builder setCancel(CharSequence text) {
            // Null hides the button with GONE, removing it from the layout; non-null text makes it
            // visible again, so the call can be repeated either way.
            findViewById(R.id.tv_ui_cancel).setVisibility(text == null ? View.GONE : View.VISIBLE);
            return setText(R.id.tv_ui_cancel, text);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
