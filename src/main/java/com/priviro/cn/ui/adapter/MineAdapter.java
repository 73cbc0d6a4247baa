/*
 * Lists held assets. Each row shows the asset logo via Glide, fitted and then rounded with a 16dp
 * radius, along with its name, its price after a currency sign, and its token count with a unit
 * suffix. The Context from the constructor is kept for Glide and for resolving the corner
 * dimension.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.http.api.AssetsApi;
import com.priviro.cn.http.glide.GlideApp;

public final class MineAdapter extends AppAdapter<AssetsApi.Bean.DataBean.ListBean> {

    private Context context;
    public MineAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @NonNull
    @Override
    public MineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<AssetsApi.Bean.DataBean.ListBean>.ViewHolder {

        private final TextView mTextView;
        private final ImageView icon;
        private final TextView count_tv;
        private final TextView level_tv;

        private ViewHolder() {
            super(R.layout.mine_item);
            mTextView = findViewById(R.id.name_tv);
            icon=findViewById(R.id.icon_iv);
            count_tv=findViewById(R.id.count_tv);
            level_tv=findViewById(R.id.level_tv);
        }

        @Override
        public void onBindView(int position) {
             GlideApp.with(context)
                     .load(getItem(position).getLogo_url())
                     .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_16)))).into(icon);
             mTextView.setText(getItem(position).getName());
             // The price is concatenated after the currency sign, so a null price shows as the
             // text null.
             count_tv.setText("¥"+getItem(position).getPrice());
             // Concatenation with the suffix makes a String, so setText never reads the count as a
             // resource id.
             level_tv.setText(getItem(position).getToken_count()+"份");
        }
    }

}
