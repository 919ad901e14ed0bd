package com.rensavel.WeatherEyeAndroid.tv.core.video;

import android.app.Activity;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlSurface;

/**
 * Plays a video in the container, with the transport controls attached to it. The preroll ad tag
 * is kept, but this build has no ad SDK to request it, so play() goes on as on an ad without fill:
 * the ad controls stay hidden and the video starts.
 */
public class ImaPlayer {

    private final Activity activity;
    private final FrameLayout container;
    private final Video video;
    private final String title;
    private final String adTagUrl;
    private final PlaybackControlSurface videoControls;
    private final PlaybackControlSurface adControls;
    private LayerManager contentLayerManager;

    public ImaPlayer(Activity activity, FrameLayout container, Video video, String title, String adTagUrl,
                     PlaybackControlSurface videoControls, PlaybackControlSurface adControls) {
        this.activity = activity;
        this.container = container;
        this.video = video;
        this.title = title;
        this.adTagUrl = adTagUrl;
        this.videoControls = videoControls;
        this.adControls = adControls;
    }

    public String getTitle() {
        return title;
    }

    public String getAdTagUrl() {
        return adTagUrl;
    }

    public void play() {
        if (adControls != null) {
            adControls.hide();
        }
        playContent();
    }

    private void playContent() {
        if (contentLayerManager == null) {
            contentLayerManager = new LayerManager(activity, container, video);
            if (videoControls != null) {
                videoControls.onAttach(contentLayerManager);
                videoControls.onPreparing();
            }
        }
        contentLayerManager.getControl().start();
        if (videoControls != null) {
            videoControls.show();
            videoControls.onVideoPlay();
        }
    }

    public void release() {
        if (contentLayerManager != null) {
            contentLayerManager.release();
            contentLayerManager = null;
        }
        if (videoControls != null) {
            videoControls.release();
        }
        if (adControls != null) {
            adControls.release();
        }
    }
}
