/*
 * Tab strip identical to TabAdapter; its nested OnTabListener adds no methods to TabAdapter's.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;

/**
 *    desc   : 我的藏品详情选项卡（与 TabAdapter 相同）
 */
public final class MyTabAdapter extends TabAdapter {

    public MyTabAdapter(Context context) {
        super(context);
    }

    public interface OnTabListener extends TabAdapter.OnTabListener {}
}
