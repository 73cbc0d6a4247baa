/*
 * Message detail screen that only inflates its layout; initView and initData do nothing.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

public final class MsgDetailActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.msg_detail_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

}
