// Stand-in for ExoPlayer v1's PlayerControl: the transport controls (play, pause, seek, position) of
// the player device stand-in it is made for. Times are in milliseconds.
package com.google.android.exoplayer.util;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;

/**
 * The real class implements MediaPlayerControl over an ExoPlayer; this stub wraps ExoplayerWrapper
 * and implements no interface.
 */
public class PlayerControl {

    private final ExoplayerWrapper player;

    public PlayerControl(ExoplayerWrapper player) {
        this.player = player;
    }

    public void start() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public int getDuration() {
        return (int) player.getDuration();
    }

    public int getCurrentPosition() {
        return (int) player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    public void seekTo(int timeMillis) {
        player.seekTo(timeMillis);
    }
}
