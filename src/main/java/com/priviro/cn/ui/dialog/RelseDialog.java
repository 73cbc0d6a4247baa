/*
 * Shows a modal resale dialog that fills its labels from values given through chained setters,
 * recomputes the net payout live as the user types a price, and passes button clicks to listeners
 * supplied by the caller. The setters only store fields. onCreate runs on the first show and
 * copies them into the views, so every value must be set before the dialog is shown. Confirm and
 * code clicks pass the entered data to their listener through the clicked view's tag.
 */
package com.priviro.cn.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.hjq.toast.ToastUtils;
import com.hjq.widget.view.CountdownView;
import com.priviro.cn.R;

import java.text.DecimalFormat;

public final class RelseDialog extends Dialog implements
        View.OnClickListener {

    private TextView zs_price_tv,ptsxf_price_tv,sj_tv,skyh_price_tv,skzh_price_tv,phone_tv,mConfirm,mCancel;
    private EditText js_price_ed,yzm_ed;
    private CountdownView mCountdownView;

    /**
     * zs_price must be a whole-number string, because it goes through Integer.parseInt, and 0
     * means there is no price cap. ptsxf_price is a fee percentage, so 5 means 5%.
     */
    private String zs_price,skyh_price,skzh_price,phone;
    private int ptsxf_price;


    /**
     * Each listener is optional, and a button whose listener is null does nothing when clicked.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener codeListener;

    public RelseDialog setZs_price(String zs_price) {
        this.zs_price = zs_price;
        return this;
    }

    public RelseDialog setPtsxf_price(int ptsxf_price) {
        this.ptsxf_price = ptsxf_price;
        return this;
    }

    public RelseDialog setSkyh_price(String skyh_price) {
        this.skyh_price = skyh_price;
        return this;
    }

    public RelseDialog setSkzh_price(String skzh_price) {
        this.skzh_price = skzh_price;
        return this;
    }

    public RelseDialog setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The listener receives the confirm view with its tag set to "price,code".
     */
    public RelseDialog setsConfirm(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public RelseDialog setsCancel(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The listener receives the countdown view with its tag set to the phone value.
     */
    public RelseDialog setCode(View.OnClickListener codeListener) {
        this.codeListener = codeListener;
        return this;
    }


    public RelseDialog(@NonNull Context context) {
        super(context);
    }

    public RelseDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relse_dialog);
        // A transparent window background leaves only what the layout itself draws visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and taps outside the dialog do not close it, so the dialog closes only
        // through what the listeners do.
        setCancelable(false);
        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值

        Point point = new Point();
        d.getSize(point);

        // For example, a 1080 px wide display gives a dialog 864 px wide.
        lp.width = (int) (point.x * 0.80); // 宽度设置为屏幕的0.8
        getWindow().setAttributes(lp);

        mCountdownView = findViewById(R.id.cv_register_countdown);
        zs_price_tv = findViewById(R.id.zs_price_tv);
        ptsxf_price_tv = findViewById(R.id.ptsxf_price_tv);
        skyh_price_tv = findViewById(R.id.skyh_price_tv);
        skzh_price_tv = findViewById(R.id.skzh_price_tv);
        phone_tv = findViewById(R.id.phone_tv);
        js_price_ed = findViewById(R.id.js_price_ed);
        sj_tv = findViewById(R.id.sj_tv);
        yzm_ed = findViewById(R.id.yzm_ed);
        mCancel = findViewById(R.id.cannel_tv);
        mConfirm = findViewById(R.id.ok_tv);

        // A cap of 0 shows the no-limit label instead of the number.
        zs_price_tv.setText(Integer.parseInt(zs_price)==0?"不限":zs_price);
        ptsxf_price_tv.setText(ptsxf_price+"%");
        skyh_price_tv.setText(skyh_price);
        skzh_price_tv.setText(skzh_price);
        phone_tv.setText(phone);

        js_price_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." or "-" is no price yet, and is treated like an empty field.
                if (isPrice(js_price_ed.getText().toString())) {
                    // The cap check applies only when a cap is set. With no cap, any parsable
                    // price gets a payout line.
                    if (Integer.parseInt(zs_price)!=0) {
                        // For example, with a cap of 200, typing 150 updates the payout line,
                        // while 250 shows a toast.
                        if (Double.parseDouble(js_price_ed.getText().toString()) <= Integer.parseInt(zs_price)) {
                            sj_tv.setText("平台手续费费率：" + ptsxf_price + "%,实际到账" + getMoney(Double.parseDouble(js_price_ed.getText().toString())) + "元");

                        } else {
                            // Over the cap, sj_tv keeps whatever text it showed before.
                            ToastUtils.show("已超过最高转售价格限制");
                        }
                    }else {
                        sj_tv.setText("平台手续费费率：" + ptsxf_price + "%,实际到账" + getMoney(Double.parseDouble(js_price_ed.getText().toString())) + "元");
                    }
                } else {
                    sj_tv.setText("");
                }
            }
        });

        // All three clickable views go through the single onClick below, which tells them apart by
        // view id.
        mCountdownView.setOnClickListener(this);

        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The price is checked before the code, so only the first missing field produces a toast.
        if(view.getId() == R.id.ok_tv){
            if (confirmListener != null){
               if (TextUtils.isEmpty(js_price_ed.getText().toString())){
                    ToastUtils.show("请填写寄售价格！");
                    return;
                }
                if (TextUtils.isEmpty(yzm_ed.getText().toString())){
                    ToastUtils.show("请填写验证码！");
                    return;
                }
                // For example, a price of 150 and code 8642 give the tag "150,8642".
                view.setTag(js_price_ed.getText().toString()+","+yzm_ed.getText().toString());
                confirmListener.onClick(view);
            }
        } else if(view.getId() == R.id.cannel_tv){
            if (cancelListener != null){
                cancelListener.onClick(view);
            }
        }else if(view.getId() == R.id.cv_register_countdown){
            if (codeListener != null){
                view.setTag(phone);
                codeListener.onClick(view);
            }
        }

    }


    /**
     * Accepts any text that Double.parseDouble accepts, including exponent forms such as "1e3" and
     * text with surrounding whitespace.
     */
    private static boolean isPrice(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Subtracts the fee percentage and formats the result with two decimals. For example, 100 with
     * a 5% fee gives 100 - 5 = "95.00", and 0.5 with no fee gives "0.50".
     */
    private String getMoney(Double money) {
        Double result = money - (money*(Double.parseDouble(ptsxf_price+"")/100));
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(result);
    }

}
