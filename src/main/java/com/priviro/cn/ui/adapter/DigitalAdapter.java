/*
 * Shows product entries: each row loads the logo with Glide, fitted and then rounded with a 16dp
 * radius, and fills in name, remaining units, sale price, issuer and a status line. The status
 * line comes from the item's start and end times, parsed with the shared formatter and compared
 * with the clock at bind time. The constructor's Context is kept for Glide and for resolving the
 * dimension.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.priviro.cn.R;
import com.priviro.cn.app.AppAdapter;
import com.priviro.cn.http.api.ProductsApi;
import com.priviro.cn.http.glide.GlideApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DigitalAdapter extends AppAdapter<ProductsApi.Bean.DataBean.ListBean> {

    /**
     * Shared by every bind; start and end strings must match this pattern, or parse throws
     * ParseException, which is only printed.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    public DigitalAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @NonNull
    @Override
    public DigitalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DigitalAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<ProductsApi.Bean.DataBean.ListBean>.ViewHolder {

        private final TextView mTextView;
        private final ImageView icon;
        private final TextView nums_tv;
        private final TextView money_name;
        private final TextView time;
        private final TextView company_name;
        private final TextView issuer_tv;

        private ViewHolder() {
            super(R.layout.digital_item);
            mTextView = findViewById(R.id.name_tv);
            icon=findViewById(R.id.icon_iv);
            nums_tv=findViewById(R.id.nums_tv);
            money_name=findViewById(R.id.money_name);
            time=findViewById(R.id.time);
            company_name=findViewById(R.id.company_name);
            issuer_tv=findViewById(R.id.issuer_tv);
        }

        @Override
        public void onBindView(int position) {
            // getDimension gives pixels, truncated to int for the corner radius.
            GlideApp.with(context)
                      .load(getItem(position).getLogo_url())
                      .transform(new MultiTransformation<>(new FitCenter(), new RoundedCorners((int) context.getResources().getDimension(R.dimen.dp_16)))).into(icon);
            mTextView.setText(getItem(position).getProduct_name());
            // Concatenation makes a String, so setText shows the count with its suffix and never
            // takes it as a resource id.
            nums_tv.setText(getItem(position).getLeft_units()+"份");
            money_name.setText(getItem(position).getSale_price());

            issuer_tv.setText(getItem(position).getIssuer());

            // With no end time, the sale-start text shows only while the start time is still in
            // the future; otherwise the status line is hidden.
            if(TextUtils.isEmpty(getItem(position).getEnd_time())){
                try {
                    Date date1=sdf.parse(getItem(position).getStart_time());
                    Date date2=new Date(System.currentTimeMillis());
                    if(date1.compareTo(date2)>0){
                        time.setVisibility(View.VISIBLE);
                        time.setText("将于"+getItem(position).getStart_time()+"发售");
                    }else if(date1.compareTo(date2)<=0){
                        if(TextUtils.isEmpty(getItem(position).getEnd_time())) {
                            time.setVisibility(View.GONE);
                        }else{
                            Date date3=new Date(getItem(position).getEnd_time());
                            getDistanceTime(date3,date2);
                            time.setVisibility(View.GONE);
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }else{
                // With an end time, the ended label shows once that time is at or before now; an
                // end of 10:00 checked at exactly 10:00 already counts as ended.
                try {
                    Date date1=sdf.parse(getItem(position).getEnd_time());
                    Date date2=new Date(System.currentTimeMillis());
                    if(date1.compareTo(date2)<=0){
                        time.setVisibility(View.VISIBLE);
                        time.setText("已结束");
                    }else{
                        time.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

             company_name.setText(getItem(position).getIssuer());
        }
    }

    /**
     * Computes two minus one and peels off each unit after removing the larger ones. For example,
     * 90061001 ms gives day 1, hour 1, min 1, sec 1 and sss 1, and only seconds and milliseconds
     * are returned. Parts truncate toward zero, so a negative gap gives negative parts.
     */
    public String getDistanceTime(Date one, Date two) {
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        long diff;
        long time1 = one.getTime();
        long time2 = two.getTime();
        diff = time2 - time1;
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        long sss = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000
                - min * 60 * 1000 - sec * 1000);
        System.out.println("day=" + day + " hour=" + hour + " min=" + min + " ss="
                + sec + " SSS=" + sss);
        return sec+"秒"+sss+"毫秒";
    }

}
