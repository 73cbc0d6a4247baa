/*
 * Screen that only inflates the record_activity layout; initView and initData are empty, so no
 * views are bound and no data is loaded.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 提现记录
 */
public final class RecordActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.record_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
