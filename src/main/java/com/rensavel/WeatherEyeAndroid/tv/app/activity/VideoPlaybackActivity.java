/*
 * Plays one video in full screen on a TV, with a preroll ad first. The video arrives as JSON in
 * the intent. setupVideo sends the location and video through a configured data-provider
 * translator to build the ad URL, and playVideo then creates an ImaPlayer that plays only if audio
 * focus is granted. The player is built in onStart and released in onStop or on audio focus loss;
 * restart and new-video requests from the control fragments release it and build it again. Key
 * events go first to the visible control fragment, and a now-playing recommendation card is posted
 * while the activity is in the foreground.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderSingleCallback;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderTranslator;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IData;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingData;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.AdPlaybackControlFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.PlaybackControlFragment;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.VideoPlaybackControlFragment;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.RecommendationType;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoRecommendationModel;
import com.rensavel.WeatherEyeAndroid.tv.core.recommendation.PlayingVideoRecommendationTask;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.KeyEventUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.video.ImaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlaybackActivity extends Activity implements PlaybackControlFragment.OnPlaybackControlCallback {
    /**
     * Null when no player exists: before the ad URL arrives and after each release.
     */
    private ImaPlayer imaPlayer;
    private AudioManager audioManager;
    private VideoPlaybackControlFragment videoPlaybackControlFragment;
    private AdPlaybackControlFragment adPlaybackControlFragment;
    private Configuration configuration;

    /**
     * Read by setupVideo, playVideo and the recommendation card; onNewVideo replaces it before the
     * player is rebuilt.
     */
    public VideoModel currentVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);

        track();
        // Clears the notification that launched the activity, if the intent passed its ID.
        removeNotification();
        setCurrentVideo(getVideoFromIntent());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        configuration = ((TvApplication) getApplication()).getConfigurationManager().getConfiguration();
        videoPlaybackControlFragment = (VideoPlaybackControlFragment) getFragmentManager().findFragmentById(R.id.video_playback_controls_fragment);
        adPlaybackControlFragment = (AdPlaybackControlFragment) getFragmentManager().findFragmentById(R.id.ad_playback_controls_fragment);

        // Keeps the screen on for as long as this activity exists; onDestroy clears the flag
        // again.
        blockDayDream(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setup runs on every start, matching the release in onStop, so coming back to the
        // activity builds playback again.
        setupVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card is posted on every resume and cancelled again in onStop.
        createCurrentlyPlayingRecommendationCard();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // allows the video to be shown behind the launcher when the home key is pressed
        requestVisibleBehind(true);
    }

    @Override
    protected void onStop() {
        // release player while app is not visible.
        releaseVideo();
        cancelCurrentlyPlayingRecommendationCard();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        blockDayDream(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The visible fragment sees every key event first, including the ones this method later
        // consumes or remaps.
        PlaybackControlFragment controlFragment = getPlaybackControlFragment();
        if ( controlFragment != null ) {
            controlFragment.onKeyEvent(event);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
            // Button B is replaced by a Back key event, so it behaves like Back.
            return super.dispatchKeyEvent(KeyEventUtil.getKeyEventBack());
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                || event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
            // Media keys are consumed here after the control fragment has seen them, so the
            // activity's default dispatch does not run for them.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onRestartVideo() {
        // Releasing first gives up the old player and audio focus before a new ad request starts.
        releaseVideo();
        setupVideo();
    }

    @Override
    public void onNewVideo(VideoModel video) {
        // The new video is set before setupVideo, so both the ad parameters and the player use it.
        setCurrentVideo(video);
        releaseVideo();
        setupVideo();
    }

    public void setCurrentVideo(VideoModel video) {
        currentVideo = video;
    }

    private void track() {
        TrackingManager.trackData(new TrackingData()
                .put("Location", getLocation())
                .put("Channel", "video")
                .put("Product", "video")
                .put("PageName", "video: full screen"));
    }

    private VideoModel getVideoFromIntent(){
        Bundle extras = getIntent().getExtras();
        // Expects a JSON-serialised VideoModel under this extra key.
        String videoString = extras.getString("intent_extra_data_key");
        return JsonUtils.stringToClass(videoString, VideoModel.class);
    }

    private PlaybackControlFragment getPlaybackControlFragment(){
        PlaybackControlFragment controlFragment = null;
        // The ad controls take priority while they are visible; otherwise the video controls get
        // the events.
        if(adPlaybackControlFragment.isVisible())
        {
            controlFragment = adPlaybackControlFragment;
        }
        else
        {
            controlFragment = videoPlaybackControlFragment;
        }
        return controlFragment;
    }

    private LocationModel getLocation() {
        return  LocationRepository.getLocation();
    }

    private void setupVideo()
    {
       Map<String, Object> params = new HashMap<String, Object>();
       params.put("Location", LocationRepository.getLocation());
       params.put("Video", currentVideo);

       // The mapper, assigner and builder all come from the preroll ad configuration, so
       // configuration decides which ad parameters are produced.
       DataProviderTranslator translator = new DataProviderTranslator(
               getConfiguration().getVideoConfig().getPrerollAd().getPrerollAdMaps().getMapper(),
               getConfiguration().getVideoConfig().getPrerollAd().getPrerollAdMaps().getAssigner(),
               getConfiguration().getVideoConfig().getPrerollAd().getPrerollAdMaps().getBuilder());

        DataProviderManager.getData(params, translator, new DataProviderSingleCallback<IData>() {
            @Override
            public void doOnDataReady(String dataName, IData data) {
                List<String> paramsList = new ArrayList<String>();
                // Entries with null values are dropped. Example: {a=1, b=null, c=x} gives
                // "a=1&c=x", in the map's iteration order.
                for (Map.Entry<String, Object> entry : data.toMap().entrySet())
                    if(entry.getValue() != null) {
                        {
                            paramsList.add(entry.getKey() + "=" + entry.getValue());
                        }
                    }
                String paramsValue = StringUtil.join(paramsList.toArray(), "&");
                // The joined parameters replace every "{0}" in the configured ad URL template.
                String adUrl = getConfiguration().getVideoConfig().getPrerollAd().getPrerollAdUrl().replace("{0}", paramsValue);

                Log.i("AdTest", "AdUrl: " + adUrl);
                // The player is only built once this callback fires, so imaPlayer stays null until
                // then.
                playVideo(adUrl);
            }
        });

        createCurrentlyPlayingRecommendationCard();
    }

    //region DAY DREAM
    private void blockDayDream(boolean block) {
        if(block) {
            // FLAG_KEEP_SCREEN_ON stops the screen from timing out while this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
    //endregion

    //region RECOMMENDATION
    private void createCurrentlyPlayingRecommendationCard(){
        VideoRecommendationModel model = new VideoRecommendationModel();
        model.setVideo(currentVideo);
        model.setId("03");
        model.setType(RecommendationType.VIDEO);
        // currentVideo must already be set, because its thumbnail is read here.
        model.setCardImageUrl(currentVideo.getThumbnailUrl());

        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The card is built by an asynchronous task that receives the application and the
        // notification manager.
        new PlayingVideoRecommendationTask((TvApplication)getApplicationContext(), notificationManager).execute(model);
    }

    private void cancelCurrentlyPlayingRecommendationCard(){
        NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
    }

    private void removeNotification() {
        // -1 marks an absent extra, in which case no notification is cancelled.
        int notificationId = this.getIntent().getIntExtra("NotificationId", -1);
        if (notificationId != -1) {
            NotificationManager notificationManager =(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }
    }
    //endregion


    // region PLAYER
    // Start the video and ads
    private void playVideo(String adUrl) {
        FrameLayout videoPlayerContainer = (FrameLayout) findViewById(R.id.video_playback_frame);
        imaPlayer = new ImaPlayer(
                this,
                videoPlayerContainer,
                new Video(currentVideo.getVideoUrl(), Video.VideoType.MP4),
                currentVideo.getTitle(),
                adUrl,
                videoPlaybackControlFragment,
                adPlaybackControlFragment
        );

        // Playback starts only if focus is granted; otherwise the player exists but does not play.
        int requestResult = audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            imaPlayer.play();
        }
    }

    private void releaseVideo() {
        // The null check and reset mean a second call, such as focus loss followed by onStop, does
        // not release the same player twice.
        if (imaPlayer != null) {
            imaPlayer.release();
            imaPlayer = null;
        }

        // Focus is abandoned even when no player existed.
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    private Configuration getConfiguration() {
        return this.configuration;
    }
    //endregion

    // region AUDIO MANAGER
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only permanent focus loss releases the player; transient losses leave it running.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                releaseVideo();
            }
        }
    };
    //endregion
}
