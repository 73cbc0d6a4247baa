/*
 * Binds ResaleModel list entries to shop_item rows. Each row shows a rounded logo loaded by Glide,
 * the name, the resale count followed by 份, and the minimum price cut to its whole part and
 * followed by 起. The stored Context drives the Glide loads and the corner radius lookup.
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
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.ResaleModel;

public final class ShopAdapter extends AppAdapter<ResaleModel.DataBean.ListBean> {

    private Context context;


    public ShopAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<ResaleModel.DataBean.ListBean>.ViewHolder {

        private final TextView mTextView;

        private final ImageView icon;
        private final TextView nums_tv;
        private final TextView money_name;


        private ViewHolder() {
            super(R.layout.shop_item);
            mTextView = findViewById(R.id.name_tv);
            icon = findViewById(R.id.icon_iv);
            nums_tv = findViewById(R.id.nums_tv);
            money_name = findViewById(R.id.money_name);
        }

        @Override
        public void onBindView(int position) {
            // The image is fitted and then rounded with the dp_16 dimension converted to whole
            // pixels, the same as the other shop adapters.
            GlideApp.with(context)   // 带圆角解决方案
                    .load( getItem(position).getLogo_url())
                    .transform(new MultiTransformation(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_16))))
                    .into(icon);

            mTextView.setText(getItem(position).getName());
            nums_tv.setText(getItem(position).getResale_count()+"份");
            // getMin_price must not return null, because lastIndexOf is called on the result
            // directly.
            String str = getItem(position).getMin_price();
            // lastIndexOf finds the last dot, so the price is truncated, not rounded. For example,
            // "9.99" gives index 1 and shows "9起", while "120" has no dot, gives -1 and is shown
            // whole as "120起".
            int index = str.lastIndexOf(".");
            // drop the decimal part, if any
            String result= index >= 0 ? str.substring(0, index) : str;
            money_name.setText(result+"起");
        }
    }
}
