// Stand-in for ExoPlayer v1: only the playback state constants that the player code compares with.
package com.google.android.exoplayer;

/**
 * In ExoPlayer v1 this is an interface; here it is a class that cannot be made and holds only the
 * constants.
 */
public final class ExoPlayer {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    private ExoPlayer() {
    }
}
