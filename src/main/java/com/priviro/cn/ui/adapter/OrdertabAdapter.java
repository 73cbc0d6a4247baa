/*
 * Tab strip identical to TabAdapter; the nested OnTabListener only extends TabAdapter's and adds
 * no methods.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;

/**
 *    desc   : 订单状态选项卡（与 TabAdapter 相同）
 */
public final class OrdertabAdapter extends TabAdapter {

    public OrdertabAdapter(Context context) {
        super(context);
    }

    public interface OnTabListener extends TabAdapter.OnTabListener {}
}
