/*
 * Plays one native ad video with its controls hidden, in a window sized to three quarters of the
 * screen, and reports its progress over EventBus. onCreate registers the activity as the player's
 * time, complete and play listener, posts a stop-PiP event, then builds the video URL from intent
 * extras and starts playback. onPlay derives the quartile cue points from the duration, onTime
 * posts each quartile event once, and onComplete posts completion and closes the activity. onStop
 * posts a start-PiP event, pairing the stop posted at creation.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.view.JWPlayerView
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.PipStartStopEvent
import com.rensavel.WeatherEyeAndroid.tv.events.PipStartStopEvent.PipEventAction
import com.rensavel.WeatherEyeAndroid.tv.events.PostThirdPartyPixelEvent
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.WeatherFragmentPresenter.Companion.NativeAdEventType
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenHeight
import com.rensavel.WeatherEyeAndroid.tv.utils.getScreenWidth
import org.greenrobot.eventbus.EventBus

class NativeAdPlayerActivity : AppCompatActivity(), VideoPlayerEvents.OnTimeListener, VideoPlayerEvents.OnCompleteListener,
    VideoPlayerEvents.OnPlayListener {

    private lateinit var playerView: JWPlayerView
    private lateinit var player: JWPlayer

    /**
     * Cue points in whole seconds, filled in by onPlay. They stay zero until then, which is why
     * onTime also checks isVideoStartedPlaying.
     */
    private var q1CuePointPosition = 0
    private var q2CuePointPosition = 0
    private var q3CuePointPosition = 0
    /**
     * Each flag is set when its quartile event is posted, so each quartile is reported at most
     * once per activity instance.
     */
    private var isQ2CuePointPositionCrossed = false
    private var isQ1CuePointPositionCrossed = false
    private var isQ3CuePointPositionCrossed = false
    private var isVideoStartedPlaying = false


    private val AD_VIDEO_ID = "videoId"
    private val AD_VIDEO_POLICY_KEY = "policyKey"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_native_ad_player)

        val window = window
        var windowLayoutParams = window.attributes
        // Only the window shrinks, not the screen; for example, a 1080 px screen height gives an
        // 810 px window.
        windowLayoutParams.height = (0.75 * getScreenHeight(this)).toInt()
        windowLayoutParams.width = (0.75 * getScreenWidth(this)).toInt()
        window.attributes = windowLayoutParams

        // The key comes from the intent and is applied before the player is taken from the view
        // and set up.
        LicenseUtil().setLicenseKey(this, intent.getStringExtra(AD_VIDEO_POLICY_KEY))
        playerView = findViewById(R.id.video_view)!!
        player = playerView.player

        // Add your instances of OnXXXListener to the JW Player
        player.addListener(EventType.TIME, this)
        player.addListener(EventType.COMPLETE, this)
        player.addListener(EventType.PLAY, this)

        // Stops picture-in-picture for the length of the ad. onStop sends the matching start
        // event.
        EventBus.getDefault().post(PipStartStopEvent(PipEventAction.STOP_PIP_VIDEO))

        // The resource string is formatted with the video id extra to build the file URL.
        playVideo(getString(R.string.native_ad_video_url, intent.getStringExtra(AD_VIDEO_ID)))


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (player.state == PlayerState.PLAYING) player.pause() else player.play()
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                player.play()
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                player.pause()
            }
        }
        // Every key, including the handled media keys, still reaches the default handling, so Back
        // keeps closing the activity.
        return super.onKeyDown(keyCode, event)

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().post(PipStartStopEvent(PipEventAction.START_PIP_VIDEO))
    }

    private fun playVideo(videoUrl: String?) {
        if (videoUrl != null) {

            val playerConfig = PlayerConfig.Builder()
                    .file(videoUrl)
                    .uiConfig(UiConfig.Builder()
                                  .hideAllControls()
                                  .build())
                    .build()

            player.setup(playerConfig)
            // The start event is posted right after play is requested, not when the PLAY callback
            // arrives.
            player.play()
            EventBus.getDefault().post(PostThirdPartyPixelEvent(NativeAdEventType.NATIVE_AD_VIDEO_START))
        }
    }

    override fun onTime(timeEvent: TimeEvent?) {
        // Matching uses the position truncated to seconds, so a tick anywhere within the cue
        // second counts; for example, 10.4 s matches a cue of 10. The else-if chain posts at most
        // one event per tick.
        if (isVideoStartedPlaying && !isQ1CuePointPositionCrossed && timeEvent != null && timeEvent.position.toInt() == q1CuePointPosition) {
            isQ1CuePointPositionCrossed = true
            EventBus.getDefault().post(PostThirdPartyPixelEvent(NativeAdEventType.NATIVE_AD_VIDEO_Q1))
        } else if (isVideoStartedPlaying && !isQ2CuePointPositionCrossed && timeEvent != null && timeEvent.position.toInt() == q2CuePointPosition) {
            isQ2CuePointPositionCrossed = true
            EventBus.getDefault().post(PostThirdPartyPixelEvent(NativeAdEventType.NATIVE_AD_VIDEO_Q2))
        } else if (isVideoStartedPlaying && !isQ3CuePointPositionCrossed && timeEvent != null && timeEvent.position.toInt() == q3CuePointPosition) {
            isQ3CuePointPositionCrossed = true
            EventBus.getDefault().post(PostThirdPartyPixelEvent(NativeAdEventType.NATIVE_AD_VIDEO_Q3))
        }
    }

    override fun onComplete(event: CompleteEvent?) {
        EventBus.getDefault().post(PostThirdPartyPixelEvent(NativeAdEventType.NATIVE_AD_VIDEO_COMPLETE))
        // Finishing leads to onStop, which posts the start-PiP event.
        this.finish()
    }

    override fun onPlay(event: PlayEvent?) {
        isVideoStartedPlaying = true
        // The duration is truncated to whole seconds; for example, 30.9 s becomes 30, giving cues
        // at 7, 15 and 22. A later PLAY after resume recomputes the same values and leaves the
        // flags unchanged.
        val durationInSeconds = java.lang.Double.valueOf(player.duration.toDouble()).toInt()
        q1CuePointPosition = (durationInSeconds * 0.25).toInt()
        q2CuePointPosition = (durationInSeconds * 0.5).toInt()
        q3CuePointPosition = (durationInSeconds * 0.75).toInt()
    }
}
