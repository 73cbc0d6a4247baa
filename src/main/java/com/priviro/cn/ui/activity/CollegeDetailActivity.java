/*
 * Article detail screen that supplies only its layout, with empty view and data setup, so no
 * article content is loaded here.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 文章详情
 */
public final class CollegeDetailActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.college_detail_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
