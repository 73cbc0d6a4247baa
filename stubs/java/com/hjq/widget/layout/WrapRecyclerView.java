/*
 * Stand-in for com.hjq.widget.layout.WrapRecyclerView (AndroidProject template widget module, unpublished):
 * the callers use it only as a plain RecyclerView.
 */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
