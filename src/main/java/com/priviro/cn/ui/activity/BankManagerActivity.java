/*
 * Bank card screen that only supplies its layout, leaving view and data setup empty, so it shows
 * no cards itself.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 银行卡管理
 */
public final class BankManagerActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.bank_manager_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
