/*
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (PhotoView library, not served by any registry):
 * a plain ImageView (no pinch zoom); the callers only load images into it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
