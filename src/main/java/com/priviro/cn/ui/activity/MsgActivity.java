/*
 * Message screen that only supplies its layout; view and data setup are empty, so no messages are
 * fetched here.
 */
package com.priviro.cn.ui.activity;

import com.priviro.cn.R;
import com.priviro.cn.app.AppActivity;

/**
 *    desc   : 消息
 */
public final class MsgActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.msg_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
