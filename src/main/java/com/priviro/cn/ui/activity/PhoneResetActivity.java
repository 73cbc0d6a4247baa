/*
 * Screen that only inflates the phone_reset_activity layout; its initView and initData hooks are
 * empty, so nothing is bound or loaded.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 更换手机
 */
public final class PhoneResetActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
