/*
 * Screen that only inflates the way_activity layout; initView and initData are empty, so nothing
 * is bound or loaded.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 收款方式
 */
public final class WayActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.way_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
