/*
 * Stand-in for com.dueeeke.videoplayer.player.VideoView (DKVideoPlayer, not served by any registry).
 * A plain stand-in for a video player that plays nothing: a black FrameLayout that keeps the url
 * and the controller overlay; the playback calls do nothing.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

public class VideoView extends FrameLayout {

    private String mUrl;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setVideoController(StandardVideoController controller) {
        removeAllViews();
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setPlayerFactory(IjkPlayerFactory factory) {}

    public void start() {}

    public void pause() {}

    public void resume() {}

    public void release() {}
}
