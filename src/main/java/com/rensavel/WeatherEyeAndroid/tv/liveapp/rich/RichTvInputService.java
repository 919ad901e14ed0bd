package com.rensavel.WeatherEyeAndroid.tv.liveapp.rich;

import android.content.Context;
import android.media.tv.TvInputManager;
import android.net.Uri;
import android.view.Surface;

/**
 * The app's TV input: its channels are listed in TvContract under this service's input id, and
 * its setup screen is RichTvInputSetupActivity. The app has no stream decoder, so a tuned channel
 * reports its video as unavailable.
 */
public class RichTvInputService extends android.media.tv.TvInputService {

    @Override
    public Session onCreateSession(String inputId) {
        return new RichSession(this);
    }

    private static class RichSession extends Session {

        RichSession(Context context) {
            super(context);
        }

        @Override
        public void onRelease() {
        }

        @Override
        public boolean onSetSurface(Surface surface) {
            return true;
        }

        @Override
        public void onSetStreamVolume(float volume) {
        }

        @Override
        public boolean onTune(Uri channelUri) {
            notifyVideoUnavailable(TvInputManager.VIDEO_UNAVAILABLE_REASON_UNKNOWN);
            return true;
        }

        @Override
        public void onSetCaptionEnabled(boolean enabled) {
        }
    }
}
