/*
 * Shipping address screen that only supplies its layout; both setup steps are empty, so nothing is
 * loaded or bound here.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 收货地址
 */
public final class AddressActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.address_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
