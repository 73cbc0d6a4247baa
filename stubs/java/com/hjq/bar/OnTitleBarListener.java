/*
 * Stand-in for com.hjq.bar (TitleBar library, not served by any registry):
 * the click callbacks of the stand-in TitleBar.
 */
package com.hjq.bar;

import android.view.View;

public interface OnTitleBarListener {

    default void onLeftClick(View view) {}

    default void onTitleClick(View view) {}

    default void onRightClick(View view) {}
}
