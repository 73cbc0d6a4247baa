/*
 * Static about screen; it only supplies its layout, and both the view and data setup steps are
 * empty.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 关于我们
 */
public final class AboutActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
