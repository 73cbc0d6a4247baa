/*
 * Shows a list of strings as record_item rows. The adapter only creates holders, and each holder
 * copies the string at the bound position into its text view.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class RecordAdapter extends AppAdapter<String> {

    public RecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.record_item);
            mTextView = findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
        }
    }
}
