/*
 * Runs the withdrawal screen. The title bar's right button opens RecordActivity, and the submit
 * button opens a pay-password dialog showing a fixed amount. The entered password is only echoed
 * back as a toast and is not sent anywhere.
 */
package com.priviro.cn.ui.activity;

import android.view.View;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.priviro.cn.R;
import com.priviro.cn.aop.SingleClick;
import com.priviro.cn.app.AppActivity;
import com.priviro.cn.ui.dialog.PayPasswordDialog;

public final class DrawalActivity extends AppActivity {
    private TitleBar bar;
    @Override
    protected int getLayoutId() {
        return R.layout.drawal_activity;
    }

    @Override
    protected void initView() {
        bar = findViewById(R.id.bar);
        setOnClickListener(R.id.submit_tv);
    }

    @Override
    protected void initData() {
        // Only the right button acts; left and title clicks are ignored.
        bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                startActivity(RecordActivity.class);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.submit_tv) {
            new PayPasswordDialog.Builder(this)
                    // 标题可以不用填写
                    .setTitle(getString(R.string.pay_title))
                    .setSubTitle("提现金额")
                    .setMoney("￥ 100.00")
                    // 设置点击按钮后不关闭对话框
                    .setAutoDismiss(false)
                    .setListener(new PayPasswordDialog.OnListener() {

                        @Override
                        public void onCompleted(BaseDialog dialog, String password) {
                            // The password is shown in a toast, not checked or passed on, and the
                            // dialog stays open because auto-dismiss is off.
                            toast(password);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
