/*
 * Converts dp to whole pixels, rounding half up: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
 */
package com.priviro.cn.widget;

import android.content.Context;

/**
 *    desc   : 尺寸换算工具
 */
public final class DisplayUtil {

    /** dp 转 px */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
