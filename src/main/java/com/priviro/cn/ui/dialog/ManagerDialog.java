/*
 * Builds a one-entry menu dialog: tapping the export entry reports index 0 to the listener, and
 * any registered tap then closes the dialog.
 */
package com.priviro.cn.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.priviro.cn.R;

/**
 *    desc   : 管理菜单对话框（0 = 导出）
 */
public final class ManagerDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnManagerClickListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.manager_dialog);
            setOnClickListener(R.id.tv_manager_derive, R.id.tv_manager_cancel);
        }

        public Builder setListener(OnManagerClickListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_manager_derive && mListener != null) {
                // Here the listener runs before dismiss, the reverse of the other dialogs, and 0
                // is the only index ever sent.
                mListener.onClick(0);
            }
            dismiss();
        }

        public interface OnManagerClickListener {
            void onClick(int position);
        }
    }
}
