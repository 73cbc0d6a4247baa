/*
 * Shows a list of strings using the money kind item layout, one entry per row in its name text
 * view. The adapter has no fields and relies on the base adapter for the list.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class DepositAdapter extends AppAdapter<String> {

    public DepositAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DepositAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DepositAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.money_kind_item);
            mTextView = findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            // Bound by position, reading that entry from the base adapter's list at bind time.
            mTextView.setText(getItem(position));
        }
    }

}
