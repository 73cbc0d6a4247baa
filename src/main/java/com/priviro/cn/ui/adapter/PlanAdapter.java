/*
 * Shows a list of strings, one per plan_item row, and styles the first row apart from the rest by
 * switching the visibility of two views.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class PlanAdapter extends AppAdapter<String> {

    public PlanAdapter(Context context) {
        super(context);
    }

    @Override
    public PlanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<String>.ViewHolder {

        private final TextView mTextView;
        private final ImageView topIv;
        private final View view1;

        private ViewHolder() {
            super(R.layout.plan_item);
            mTextView = findViewById(R.id.name_tv);
            topIv = findViewById(R.id.top_iv);
            view1 = findViewById(R.id.view1);
        }

        @Override
        public void onBindView(int position) {
            mTextView.setText(getItem(position));
            // Both branches set both views because holders are recycled, so a holder reused from
            // row 0 would otherwise keep its top image. INVISIBLE keeps view1's space on row 0,
            // while GONE removes top_iv's space on later rows.
            if (position == 0) {
                topIv.setVisibility(View.VISIBLE);
                view1.setVisibility(View.INVISIBLE);
            } else {
                topIv.setVisibility(View.GONE);
                view1.setVisibility(View.VISIBLE);
            }
        }
    }
}
