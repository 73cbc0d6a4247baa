/*
 * Tab strip identical to TabAdapter; its nested OnTabListener just extends TabAdapter's with no
 * new methods.
 */
package com.priviro.cn.ui.adapter;

import android.content.Context;

/**
 *    desc   : 我的藏品 / 我的寄售选项卡（与 TabAdapter 相同）
 */
public final class ShopTabAdapter extends TabAdapter {

    public ShopTabAdapter(Context context) {
        super(context);
    }

    public interface OnTabListener extends TabAdapter.OnTabListener {}
}
