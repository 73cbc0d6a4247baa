/*
 * Shows card entries as plain strings, each in the card-name text view of the my-card item layout;
 * this adapter looks up tv_card_name where the sibling list adapters use name_tv.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class CardAdapter extends AppAdapter<String> {

    public CardAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.my_card_item);
            mTextView = findViewById(R.id.tv_card_name);
        }

        @Override
        public void onBindView(int position) {
            // Reads the list entry at the given position and shows it as the card name.
            mTextView.setText(getItem(position));
        }
    }

}
