/*
 * Stand-in for com.dueeeke.videoplayer.player.VideoView (DKVideoPlayer, not served by any registry).
 * A plain stand-in for a video player that plays nothing: a black FrameLayout that keeps the url,
 * the controller overlay and a state (idle / playing / paused / released).
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.ijk.IjkPlayerFactory;

public class VideoView extends FrameLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_RELEASED = 3;

    private String mUrl;
    private IjkPlayerFactory mPlayerFactory;
    private int mState = STATE_IDLE;

    public VideoView(Context context) {
        this(context, null);
    }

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

    public void setPlayerFactory(IjkPlayerFactory factory) {
        mPlayerFactory = factory;
    }

    public void start() {
        if (!TextUtils.isEmpty(mUrl)) {
            mState = STATE_PLAYING;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mState = STATE_PAUSED;
        }
    }

    public void resume() {
        if (mState == STATE_PAUSED) {
            mState = STATE_PLAYING;
        }
    }

    public void release() {
        mState = STATE_RELEASED;
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }
}
