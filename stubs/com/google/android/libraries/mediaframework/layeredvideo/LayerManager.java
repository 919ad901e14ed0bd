// Stand-in for the IMA media framework's LayerManager: holds the player device stand-in for one
// video in a container view, with its transport controls. Nothing is drawn into the container.
package com.google.android.libraries.mediaframework.layeredvideo;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

public class LayerManager {

    private final Activity activity;
    private final FrameLayout container;
    private final ExoplayerWrapper exoplayerWrapper;
    private final PlayerControl control;

    public LayerManager(Activity activity, FrameLayout container, Video video) {
        this.activity = activity;
        this.container = container;
        this.exoplayerWrapper = new ExoplayerWrapper(video);
        this.control = new PlayerControl(exoplayerWrapper);
        exoplayerWrapper.prepare();
    }

    public Activity getActivity() {
        return activity;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public PlayerControl getControl() {
        return control;
    }

    public ExoplayerWrapper getExoplayerWrapper() {
        return exoplayerWrapper;
    }

    public void release() {
        exoplayerWrapper.release();
    }
}
