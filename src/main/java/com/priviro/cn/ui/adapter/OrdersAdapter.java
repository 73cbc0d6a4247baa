/*
 * Fills each row of an order list with the order number, a status label, the product name, the
 * creation time, the quantity, the transfer result, the amount and a rounded product logo. The
 * adapter hands out one ViewHolder type. It inflates orders_item and looks up its views once, when
 * it is built. onBindView then writes the item at the given position into those views. The stored
 * context serves both the image loading and the dimension lookup.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.http.glide.GlideApp;
import com.priviro.cn.http.model.OrdersModel;

public final class OrdersAdapter extends AppAdapter<OrdersModel.DataBean.ListBean> {
    /**
     * Kept because the holder's Glide request and its corner-radius lookup both need a Context.
     */
    private Context context;

    public OrdersAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout and holder.
        return new OrdersAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<OrdersModel.DataBean.ListBean>.ViewHolder {
        /**
         * Field initializers run after the super constructor returns, so findViewById searches the
         * orders_item views that were just inflated.
         */
        private final TextView no_tv = findViewById(R.id.no_tv);
        private final TextView state_tv = findViewById(R.id.state_tv);
        private final TextView title_tv = findViewById(R.id.title_tv);
        private final TextView time_tv = findViewById(R.id.time_tv);
        private final TextView num_tv = findViewById(R.id.num_tv);
        private final TextView trans_status = findViewById(R.id.trans_status);
        private final TextView money_tv = findViewById(R.id.money_tv);
        private final ImageView icon_iv = findViewById(R.id.icon_iv);

        private ViewHolder() {
            super(R.layout.orders_item);
        }

        @Override
        public void onBindView(int position) {

            no_tv.setText(getItem(position).getOrder_no());
            // A status matching none of the four strings sets nothing, so state_tv keeps the text
            // and color it last had.
            if (getItem(position).getStatus().equals("paid")) {
                state_tv.setText("已付款");
                state_tv.setTextColor(Color.parseColor("#6038FE"));
            } else if (getItem(position).getStatus().equals("not_pay")) {
                state_tv.setText("待付款");
                state_tv.setTextColor(Color.parseColor("#6038FE"));
            } else if (getItem(position).getStatus().equals("cancel")) {
                state_tv.setText("已取消");
                state_tv.setTextColor(Color.parseColor("#111111"));
            } else if (getItem(position).getStatus().equals("auto_cancel")) {
                state_tv.setText("超时自动取消");
                state_tv.setTextColor(Color.parseColor("#111111"));
            }
            title_tv.setText(getItem(position).getProduct_name());
            time_tv.setText(getItem(position).getCreate_time() + "下单");
            // The quantity gets an "x" prefix, so 3 shows as "x3".
            num_tv.setText("x" + getItem(position).getQuantity());
            // INVISIBLE hides the label but keeps its space in the layout. Any non-null value
            // other than "success" shows the failure label.
            if (getItem(position).getTrans_status() == null) {
                trans_status.setVisibility(View.INVISIBLE);
            } else {
                trans_status.setVisibility(View.VISIBLE);
                if (getItem(position).getTrans_status().equals("success")) {
                    trans_status.setText("转账成功");
                } else {
                    trans_status.setText("转账失败");
                }
            }
            // Prefer the order amount; fall back to the unit price when it is empty
            if (!TextUtils.isEmpty(getItem(position).getOrder_amount())) {
                money_tv.setText("¥" + getItem(position).getOrder_amount());
            } else {
                money_tv.setText("¥" + getItem(position).getPrice());
            }
            // FitCenter scales the logo first, then RoundedCorners rounds it by dp_10 converted to
            // pixels and cut to an int. The default icon shows while loading and on failure.
            GlideApp.with(context)
                    .load(getItem(position).getProduct_logo_url())
                    .placeholder(R.mipmap.icon_default)
                    .error(R.mipmap.icon_default)
                    .transform(new MultiTransformation(new FitCenter(),
                            new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_10))))
                    .into(icon_iv);

        }
    }
}
