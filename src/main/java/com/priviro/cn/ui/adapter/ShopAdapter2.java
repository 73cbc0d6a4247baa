/*
 * Binds the price entries of one resale product to shop_item2 rows. Every row shows the same logo
 * and name, taken from the shared product passed to setProduct, along with its own price cut to
 * the whole part. The stored Context drives Glide and the corner radius lookup.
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
import com.priviro.cn.http.api.Resale_productApi;
import com.priviro.cn.http.glide.GlideApp;

public final class ShopAdapter2 extends AppAdapter<Resale_productApi.Bean.DataBean.ListBean> {

    private Context context;
    /**
     * All rows share this field. setProduct must be called before any row binds, since onBindView
     * reads it without a check.
     */
    private Resale_productApi.Bean.DataBean.ProductBean bean;

    /**
     * This only replaces the field and does not refresh rows, so rows already shown keep the old
     * logo and name until they are bound again.
     */
    public void setProduct(Resale_productApi.Bean.DataBean.ProductBean bean) {
        this.bean = bean;
    }

    public ShopAdapter2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ShopAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<Resale_productApi.Bean.DataBean.ListBean>.ViewHolder {

        private final TextView mTextView;

        private final ImageView icon;
        private final TextView money_name;


        private ViewHolder() {
            super(R.layout.shop_item2);
            mTextView = findViewById(R.id.name_tv);
            icon = findViewById(R.id.icon_iv);
            money_name = findViewById(R.id.money_name);
        }

        @Override
        public void onBindView(int position) {
            // The logo and name come from the product, not from the row item, so every row shows
            // the same image and title.
            GlideApp.with(context)   // 带圆角解决方案
                    .load( bean.getLogo_url())
                    .transform(new MultiTransformation(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_16))))
                    .into(icon);

            mTextView.setText(bean.getName());
            // Truncates like ShopAdapter but adds no suffix. For example, "35.50" has its last dot
            // at index 2 and shows "35".
            String str = getItem(position).getPrice();
            int index = str.lastIndexOf(".");
            // drop the decimal part, if any
            String result= index >= 0 ? str.substring(0, index) : str;
            money_name.setText(result);
        }
    }
}
