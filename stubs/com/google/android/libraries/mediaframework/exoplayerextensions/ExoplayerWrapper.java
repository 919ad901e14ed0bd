// Stand-in for the IMA media framework's ExoplayerWrapper: a player device that decodes nothing. It
// is prepared with a video, then plays through a fixed length on the system clock (the main looper's
// clock under Robolectric), reporting ExoPlayer v1 playback states. It keeps the surface it is given
// to show the video on (a TV input session's), drawing nothing there.
package com.google.android.libraries.mediaframework.exoplayerextensions;

import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;

public class ExoplayerWrapper {

    /** Length given to every video, since nothing is decoded. */
    static final long VIDEO_LENGTH_MS = 60000;

    private final Video video;
    private int playbackState = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long playingSince;
    private Surface surface;

    public ExoplayerWrapper(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    public void prepare() {
        // ExoPlayer v1 passes through its preparing and buffering states asynchronously; here the
        // state changes at once, and a null url leaves the player idle.
        playbackState = video.getUrl() == null ? ExoPlayer.STATE_IDLE : ExoPlayer.STATE_READY;
    }

    public void setPlayWhenReady(boolean play) {
        positionMs = getCurrentPosition();
        playingSince = SystemClock.elapsedRealtime();
        playWhenReady = play;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        if (playbackState == ExoPlayer.STATE_READY && getCurrentPosition() >= VIDEO_LENGTH_MS) {
            playbackState = ExoPlayer.STATE_ENDED;
        }
        return playbackState;
    }

    public long getDuration() {
        // An idle player reports 0 here, while ExoPlayer v1 reports UNKNOWN_TIME when the duration
        // is not known.
        return playbackState == ExoPlayer.STATE_IDLE ? 0 : VIDEO_LENGTH_MS;
    }

    public long getCurrentPosition() {
        long position = positionMs;
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            position += SystemClock.elapsedRealtime() - playingSince;
        }
        return Math.min(position, getDuration());
    }

    public int getBufferedPercentage() {
        return playbackState == ExoPlayer.STATE_IDLE ? 0 : 100;
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, getDuration()));
        playingSince = SystemClock.elapsedRealtime();
        if (playbackState == ExoPlayer.STATE_ENDED && this.positionMs < VIDEO_LENGTH_MS) {
            playbackState = ExoPlayer.STATE_READY;
        }
    }

    public void release() {
        playWhenReady = false;
        playbackState = ExoPlayer.STATE_IDLE;
    }
}
