/*
 * One instance drives one playback: the constructor only stores its inputs, play() starts the ad
 * request, and release() ends everything, while the players themselves are built inside the
 * callbacks. The ad path and the content path share the main-looper handler, the released flag and
 * two layer manager fields, one per player. Each path starts its player, tells its controls, and
 * hands the player to watch, whose polling loop is what moves from the ad to the content and
 * reports pauses and resumes.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.LayerManager;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlSurface;

/**
 * Plays a video in the container, with the transport controls attached to it. play() first asks
 * the ad service for the preroll ad of the ad tag URL: an ad is played with the ad controls, then
 * the video with the video controls; with no ad (no fill or an error) the video starts at once.
 * Each player buffers once it is prepared (its controls take the duration then); its pauses,
 * resumes and end are told to its controls.
 */
public class ImaPlayer {

    /**
     * A quarter-second poll: a change in the player's state reaches the controls within about 250
     * ms.
     */
    private static final int STATE_CHECK_MS = 250;

    private final Activity activity;
    private final FrameLayout container;
    private final Video video;
    private final String title;
    private final String adTagUrl;
    private final PlaybackControlSurface videoControls;
    private final PlaybackControlSurface adControls;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdsLoader adsLoader;
    private LayerManager adLayerManager;
    private LayerManager contentLayerManager;
    /**
     * Set only by release(); the ad callbacks and every poll check it, so nothing new starts once
     * the player is released.
     */
    private boolean released;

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
            // Hidden until an ad actually arrives, so the ad controls never show over the content
            // when there is no ad.
            adControls.hide();
        }
        adsLoader = new AdsLoader(activity);
        adsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
            @Override
            public void onAdsLoaded(String adMediaUrl) {
                if (!released) {
                    playAd(adMediaUrl);
                }
            }
        });
        adsLoader.addAdErrorListener(new AdsLoader.AdErrorListener() {
            @Override
            public void onAdError(String message) {
                if (!released) {
                    playContent();
                }
            }
        });
        adsLoader.requestAds(adTagUrl);
    }

    private void playAd(String adMediaUrl) {
        // The ad media URL is always opened as an MP4 video.
        adLayerManager = new LayerManager(activity, container, new Video(adMediaUrl, Video.VideoType.MP4));
        if (adControls != null) {
            // The controls are attached and told it is preparing and buffering before start, so
            // they already hold the new player when playback begins.
            adControls.onAttach(adLayerManager);
            adControls.onPreparing();
            adControls.onBuffering();
        }
        adLayerManager.getControl().start();
        if (adControls != null) {
            adControls.show();
            adControls.onVideoPlay();
        }
        watch(adLayerManager, adControls, new Runnable() {
            @Override
            public void run() {
                if (adControls != null) {
                    adControls.hide();
                }
                // Frees the ad player before playContent builds the content one, so the ad player
                // is gone before the content player exists.
                adLayerManager.release();
                adLayerManager = null;
                playContent();
            }
        });
    }

    private void playContent() {
        // Built once; a later call reuses the same content player and only starts it again.
        if (contentLayerManager == null) {
            contentLayerManager = new LayerManager(activity, container, video);
            if (videoControls != null) {
                videoControls.onAttach(contentLayerManager);
                videoControls.onPreparing();
                videoControls.onBuffering();
            }
        }
        contentLayerManager.getControl().start();
        if (videoControls != null) {
            videoControls.show();
            videoControls.onVideoPlay();
        }
        watch(contentLayerManager, videoControls, new Runnable() {
            @Override
            public void run() {
                if (videoControls != null) {
                    videoControls.onEnded();
                }
            }
        });
    }

    /**
     * Checks the player's state on the main looper: a pause or a resume (as the controls ask it)
     * is told to the controls, and onEnd runs once the player has ended.
     */
    private void watch(final LayerManager layerManager, final PlaybackControlSurface controls, final Runnable onEnd) {
        handler.postDelayed(new Runnable() {
            // Starts true because start() and onVideoPlay() have just run, so the first poll
            // reports nothing while the player keeps playing.
            private boolean playing = true;

            @Override
            public void run() {
                if (released) {
                    return;
                }
                // The end check comes first and returns without reposting, so onEnd runs once and
                // the loop stops there.
                if (layerManager.getExoplayerWrapper().getPlaybackState() == ExoPlayer.STATE_ENDED) {
                    onEnd.run();
                    return;
                }
                boolean playWhenReady = layerManager.getExoplayerWrapper().getPlayWhenReady();
                // Only changes are reported: if playWhenReady turns false at the third poll,
                // onVideoPause runs once, and the fourth poll, still false, calls nothing.
                if (controls != null && playWhenReady != playing) {
                    if (playWhenReady) {
                        controls.onVideoPlay();
                    } else {
                        controls.onVideoPause();
                    }
                }
                playing = playWhenReady;
                handler.postDelayed(this, STATE_CHECK_MS);
            }
        }, STATE_CHECK_MS);
    }

    public void release() {
        released = true;
        // A null token removes every pending poll of this handler before the players those polls
        // check are released.
        handler.removeCallbacksAndMessages(null);
        if (adLayerManager != null) {
            adLayerManager.release();
            adLayerManager = null;
        }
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
