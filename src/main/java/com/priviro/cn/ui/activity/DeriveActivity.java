/*
 * Shows the derive_activity layout and nothing else, since both the view and data setup hooks are
 * empty.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

public final class DeriveActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.derive_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

}
