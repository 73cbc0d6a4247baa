/*
 * Screen that only inflates the pay_reset_activity layout; initView and initData are empty, so it
 * binds no views and loads no data.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 支付密码
 */
public final class PayResetActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.pay_reset_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
