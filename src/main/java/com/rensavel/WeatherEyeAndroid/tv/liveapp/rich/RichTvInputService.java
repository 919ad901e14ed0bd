/*
 * The system binds this service and asks it for one RichSession per session; the session holds the
 * surface it is given, at most one player, and the overlay updater. Tuning releases the old
 * player, points the overlay at the current location, looks up the video of the channel's program
 * on now and plays it on the stored surface. Releasing the session frees the player and stops the
 * overlay updates.
 */
package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import android.media.tv.TvInputManager;
import android.net.Uri;
import android.view.Surface;
import android.view.View;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.syncadapter.ChannelsUtil;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.ui.ChannelOverlayView;

/**
 * The app's TV input: its channels are listed in TvContract under this service's input id by its
 * setup screen, RichTvInputSetupActivity. A tuned channel plays its program on now, under a weather
 * overlay of the current location.
 */
public class RichTvInputService extends android.media.tv.TvInputService {

    @Override
    public Session onCreateSession(String inputId) {
        return new RichSession(this);
    }

    private static class RichSession extends Session {

        private final RichTvInputService service;
        private Surface surface;
        private ExoplayerWrapper player;
        private ChannelOverlayUpdater channelOverlayUpdater;

        RichSession(RichTvInputService service) {
            super(service);
            this.service = service;
            // Without this the system would never call onCreateOverlayView, and neither the
            // weather overlay nor its updater would exist.
            setOverlayViewEnabled(true);
        }

        @Override
        public View onCreateOverlayView() {
            ChannelOverlayView channelOverlayView = new ChannelOverlayView(service);
            channelOverlayUpdater = new ChannelOverlayUpdater((TvApplication) service.getApplication(), channelOverlayView);
            return channelOverlayView;
        }

        @Override
        public void onRelease() {
            releasePlayer();
            if (channelOverlayUpdater != null) {
                channelOverlayUpdater.stop();
            }
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            // Kept so a later onTune can hand it to a new player; a null surface, when the system
            // takes the surface away, is passed on the same way.
            this.surface = surface;
            if (player != null) {
                player.setSurface(surface);
            }
            return true;
        }

        /**
         * Volume requests are accepted and ignored.
         */
        @Override
        public void onSetStreamVolume(float volume) {
        }

        /**
         * Plays the video of the channel's program on now; without one the video is unavailable.
         */
        @Override
        public boolean onTune(Uri channelUri) {
            releasePlayer();
            // Null until the overlay view has been created, in which case the tune plays without
            // touching the overlay.
            if (channelOverlayUpdater != null) {
                channelOverlayUpdater.setLocation(LocationRepository.getLocation());
                channelOverlayUpdater.start();
            }
            String videoUrl = ChannelsUtil.getCurrentProgramVideoUrl(service.getApplication(), channelUri);
            if (videoUrl == null) {
                // The tune is still accepted by returning true, only with the video marked
                // unavailable.
                notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN);
                return true;
            }
            player = new ExoplayerWrapper(new Video(videoUrl, Video.VideoType.MP4));
            // Surface first, then prepare and play; availability is announced right after, without
            // waiting for the first frame.
            player.setSurface(surface);
            player.prepare();
            player.setPlayWhenReady(true);
            notifyVideoAvailable();
            return true;
        }

        @Override
        public void onSetCaptionEnabled(boolean enabled) {
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
