/*
 * Stand-in for com.dueeeke.videoplayer.ijk.IjkPlayerFactory (DKVideoPlayer, not served by any registry):
 * a plain token handed to the stand-in VideoView; no player engine behind it.
 */
package com.dueeeke.videoplayer.ijk;

public final class IjkPlayerFactory {

    private IjkPlayerFactory() {}

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
