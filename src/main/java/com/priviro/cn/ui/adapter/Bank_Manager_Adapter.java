/*
 * Fills rows of the bank manager item layout with plain strings from the adapter's list, one per
 * row, written into the name text view.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class Bank_Manager_Adapter extends AppAdapter<String> {

    public Bank_Manager_Adapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Bank_Manager_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Bank_Manager_Adapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.bank_manager_item);
            mTextView = findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            // getItem reads the string at this position, and a null entry is passed straight to
            // setText, which shows empty text.
            mTextView.setText(getItem(position));
        }
    }

}
