/*
 * Lists followed products, each a DetailApi.Bean whose nested data supplies the logo, name, sale
 * price and remaining units. The logo is loaded with Glide, fitted and then rounded with an 8dp
 * corner radius, using the Context kept from the constructor.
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
import com.priviro.cn.http.api.DetailApi;
import com.priviro.cn.http.glide.GlideApp;

public final class FollowAdapter extends AppAdapter<DetailApi.Bean> {

    private Context context;
    public FollowAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @NonNull
    @Override
    public FollowAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FollowAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<DetailApi.Bean>.ViewHolder {

        private final TextView name_tv;
        private final ImageView icon;
        private final TextView money_name;
        private final TextView nums_tv;

        private ViewHolder() {
            super(R.layout.follow_item);
            name_tv = findViewById(R.id.name_tv);
            icon=findViewById(R.id.icon_iv);
            money_name=findViewById(R.id.money_name);
            nums_tv=findViewById(R.id.nums_tv);
        }

        @Override
        public void onBindView(int position) {

            // Each bind expects getData() to be non-null. The corner radius comes from dp_8
            // converted to pixels and truncated to int.
            GlideApp.with(context).load(getItem(position).getData().getLogo_url()).transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_8))))
                    .into(icon);
            name_tv.setText(getItem(position).getData().getProduct_name());
            money_name.setText(getItem(position).getData().getSale_price());
            // Appending an empty string turns the count into a String, so setText shows the number
            // rather than treating it as a resource id.
            nums_tv.setText(getItem(position).getData().getLeft_units()+"");
        }
    }

}
