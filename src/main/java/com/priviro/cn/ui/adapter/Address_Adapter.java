/*
 * Shows a list of strings, one per row, each in the name text view of the address item layout. The
 * adapter keeps no state of its own; the list lives in the base adapter.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class Address_Adapter extends AppAdapter<String> {

    public Address_Adapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public Address_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Address_Adapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.address_item);
            mTextView = findViewById(R.id.name_tv);
        }

        @Override
        public void onBindView(int position) {
            // Reads this position's string from the base adapter on every bind, so a recycled
            // holder shows the current entry.
            mTextView.setText(getItem(position));
        }
    }

}
