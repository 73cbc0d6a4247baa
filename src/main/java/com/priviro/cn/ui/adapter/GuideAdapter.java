/*
 * Supplies the three guide pages: the constructor adds three drawable ids in order, and each item
 * shows one of them in an image view that is the whole item.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;

public final class GuideAdapter extends AppAdapter<Integer> {

    public GuideAdapter(Context context) {
        super(context);

        addItem(R.drawable.guide_1_bg);
        addItem(R.drawable.guide_2_bg);
        addItem(R.drawable.guide_3_bg);
    }

    @NonNull
    @Override
    public GuideAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<Integer>.ViewHolder {

        private final ImageView mImageView;

        private ViewHolder() {
            super(R.layout.guide_item);
            // The root view of guide_item must itself be an ImageView, or this cast fails.
            mImageView = (ImageView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // Items are drawable resource ids, so they go to setImageResource and not through an
            // image loader.
            mImageView.setImageResource(getItem(position));
        }
    }

}
