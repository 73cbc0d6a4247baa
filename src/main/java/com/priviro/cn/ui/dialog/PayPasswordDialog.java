/*
 * Builds a payment-password dialog that watches its own password field: the builder is the field's
 * TextWatcher, so each edit lands in afterTextChanged. Reaching exactly six characters reports the
 * password through onCompleted, and the close icon reports onCancel; in both cases the dialog is
 * dismissed first unless setAutoDismiss(false) was called.
 */
package com.priviro.cn.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseDialog;
import com.priviro.cn.R;

/**
 *    desc   : 支付密码对话框（输满 6 位即回调）
 */
public final class PayPasswordDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements TextWatcher {

        private OnListener mListener;
        /**
         * When false, the dialog stays open after completion or close, and the caller must dismiss
         * it.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.pay_password_dialog);
            setOnClickListener(R.id.iv_pay_close);
            EditText passwordView = findViewById(R.id.et_pay_password);
            passwordView.addTextChangedListener(this);
        }

        public Builder setTitle(CharSequence text) {
            return setText(R.id.tv_pay_title, text);
        }

        public Builder setSubTitle(CharSequence text) {
            return setText(R.id.tv_pay_sub_title, text);
        }

        public Builder setMoney(CharSequence text) {
            return setText(R.id.tv_pay_money, text);
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener != null) {
                // Only the close icon is registered, so every click here counts as a cancel.
                mListener.onCancel(getDialog());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a length of exactly 6 fires: typing the sixth digit triggers it, while 5 or a
            // pasted 7 characters return; deleting and retyping back to 6 fires again.
            if (s.length() != 6) {
                return;
            }
            if (mAutoDismiss) {
                dismiss();
            }
            if (mListener != null) {
                mListener.onCompleted(getDialog(), s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }

    public interface OnListener {

        void onCompleted(BaseDialog dialog, String password);

        void onCancel(BaseDialog dialog);
    }
}
