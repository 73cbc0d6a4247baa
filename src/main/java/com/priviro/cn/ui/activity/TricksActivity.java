/*
 * Static screen that only inflates tricks_activity; initView and initData do nothing, so the
 * layout holds all of its content.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

public class TricksActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.tricks_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


}
