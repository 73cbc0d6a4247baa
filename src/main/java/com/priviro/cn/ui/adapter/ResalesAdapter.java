/*
 * Binds resale entries from ResalesApi to resales_item rows. Each row loads the product logo
 * through Glide into a rounded image and shows the product name and sale price. The constructor
 * keeps the Context so rows can start Glide loads and read the corner radius resource.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.http.api.ResalesApi;
import com.priviro.cn.http.glide.GlideApp;

public final class ResalesAdapter extends AppAdapter<ResalesApi.Bean.DataBean.ListBean> {
    private Context context;
    public ResalesAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public ResalesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<ResalesApi.Bean.DataBean.ListBean>.ViewHolder {

        private final TextView mTextView;
        private final ImageView icon;
        private final TextView money_name;

        private ViewHolder() {
            super(R.layout.resales_item);
            mTextView = findViewById(R.id.name_tv);
            icon = findViewById(R.id.icon_iv);
            money_name = findViewById(R.id.money_name);
        }

        @Override
        public void onBindView(int position) {
            // FitCenter scales the image first, then RoundedCorners clips it. The radius comes
            // from the dp_16 dimension, which getDimension returns in pixels as a float; the cast
            // truncates it.
            GlideApp.with(context)   // 带圆角解决方案
                    .load( getItem(position).getProduct_logo_url())
                    .transform(new MultiTransformation(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_16))))
                    .into(icon);
            mTextView.setText(getItem(position).getProduct_name());
            money_name.setText(getItem(position).getSale_price());
        }
    }
}
