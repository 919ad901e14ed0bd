/*
 * A TV playback control bar that inflates its own layout and sends its button presses either to a
 * JW player or to the hosting view contract. It keeps the play icon, the time labels and the seek
 * bar in step with player events. Setup takes two steps: construction inflates the views and
 * creates the time listener, then setJWView must supply the player before any click or time
 * update. This is because onClick and JWProgressBar both read the lateinit player. setJWView
 * registers four listeners and unSubscribeFromJWEvents removes the same four. Focus on the two
 * bottom buttons also drives hints through the view contract.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.PlayerState
import com.jwplayer.pub.api.events.CompleteEvent
import com.jwplayer.pub.api.events.EventType
import com.jwplayer.pub.api.events.PauseEvent
import com.jwplayer.pub.api.events.PlayEvent
import com.jwplayer.pub.api.events.TimeEvent
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PlayerActivityContract

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class RensavelMediaController(private var mPlayerView: PlayerActivityContract.View, context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
        RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnCompleteListener {

    constructor(playerView: PlayerActivityContract.View, context: Context?) : this(playerView, context, null, 0)

    constructor(playerView: PlayerActivityContract.View, context: Context?, attrs: AttributeSet?) : this(playerView, context, attrs, 0)

    /**
     * Seconds moved by each rewind or fast-forward press, in the same unit as the player position
     * that JWProgressBar splits into minutes and seconds.
     */
    private val SEEK_TIME = 10.0
    private var mVideoProgressBar: JWProgressBar? = null
    /**
     * Stays unset until setJWView runs, so a click or a time event before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPlayer: JWPlayer

    /**
     * This block must stay below the mVideoProgressBar declaration, because initializers run in
     * source order; placed above it, the null initializer would overwrite the JWProgressBar
     * created in init.
     */
    init {
        init(context)
    }

    private fun init(context: Context?) {
        // Inflates into this layout and attaches the children, so every later findViewById lookup
        // finds them.
        inflate(this.context, R.layout.custom_controller, this)
        findViewById<ImageButton>(R.id.play).setOnClickListener(this)
        findViewById<ImageButton>(R.id.skip_previous).setOnClickListener(this)
        findViewById<ImageButton>(R.id.skip_next).setOnClickListener(this)
        findViewById<ImageButton>(R.id.fast_forward).setOnClickListener(this)
        findViewById<ImageButton>(R.id.rewind).setOnClickListener(this)
        findViewById<ImageButton>(R.id.playlist_add_button).setOnClickListener(this)
        findViewById<ImageButton>(R.id.hide_controls_button).setOnClickListener(this)
        // Being an inner class, the listener reaches this controller's views and its mPlayer.
        mVideoProgressBar = JWProgressBar()
        findViewById<ImageButton>(R.id.play).setOnFocusChangeListener { v, hasFocus ->
            findViewById<ImageView>(R.id.play_button_focus_background).visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        // Sends the focused button to the hints handler, and null once focus leaves, so the hint
        // follows whichever bottom button holds focus.
        findViewById<ImageButton>(R.id.playlist_add_button).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mPlayerView.handleHints(true, v as ImageButton)
            } else {
                mPlayerView.handleHints(true, null)
            }
            findViewById<ImageView>(R.id.playlist_add_button_focus_background).visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

        findViewById<ImageButton>(R.id.hide_controls_button).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                mPlayerView.handleHints(true, v as ImageButton)
            } else {
                mPlayerView.handleHints(true, null)
            }
            findViewById<ImageView>(R.id.hide_controls_button_focus_background).visibility = if (hasFocus) View.VISIBLE else View.GONE
        }

    }

    /**
     * Replaces the add-to-playlist icon; a null drawable clears it.
     */
    fun setAddToPlaylistButtonImage(_drawable: Drawable?) {
        findViewById<ImageButton>(R.id.playlist_add_button).setImageDrawable(_drawable)
    }

    fun setJWView(player: JWPlayer) {
        mPlayer = player
        mPlayer.addListener(EventType.PLAY, this)
        mPlayer.addListener(EventType.PAUSE, this)
        // mVideoProgressBar was assigned during init, so the non-null assertion holds for any
        // constructed controller.
        mPlayer.addListener(EventType.TIME, mVideoProgressBar!!)
        mPlayer.addListener(EventType.COMPLETE, this)
    }

    /**
     * Needs setJWView to have run first, and removes the exact listener instances that it added.
     */
    fun unSubscribeFromJWEvents() {
        mPlayer.removeListener(EventType.PLAY, this)
        mPlayer.removeListener(EventType.PAUSE, this)
        mPlayer.removeListener(EventType.TIME, mVideoProgressBar!!)
        mPlayer.removeListener(EventType.COMPLETE, this)
    }

    fun setVideoTitle(titleText: String?) {
        findViewById<TextView>(R.id.video_title).text = titleText
    }

    fun setVideoDescription(descriptionText: String?) {
        findViewById<TextView>(R.id.video_description).text = descriptionText
    }

    /**
     * Moves focus to the add-to-playlist button, one of the two buttons that isFocusOnBottom
     * checks.
     */
    fun focusOnBottom() {
        findViewById<ImageButton>(R.id.playlist_add_button).requestFocus()
    }

    fun isFocusOnBottom(): Boolean {
        return findViewById<ImageButton>(R.id.hide_controls_button).hasFocus() || findViewById<ImageButton>(R.id.playlist_add_button).hasFocus()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.play -> {
                // Toggles playback and swaps the icon at once; onPlay and onPause set the same
                // icons when the state changes by other means.
                if (mPlayer.state === PlayerState.PLAYING) {
                    mPlayer.pause()
                    findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.play_button_selector)
                } else if (mPlayer.state !== PlayerState.PLAYING) {
                    mPlayer.play()
                    findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.pause_button_selector)
                }
            }
            R.id.rewind -> {
                // Notifies the view that a seek button was used before the seek is issued.
                mPlayerView.isForwardOrRewindSelected(true)
                // Clamped at zero, so with the position at 6 s the target is max(0, -4) = 0.
                mPlayer.seek(max(0.0, mPlayer.position - SEEK_TIME))
            }
            R.id.fast_forward -> {
                mPlayerView.isForwardOrRewindSelected(true)
                // Clamped at the duration, so with a position of 115 s and a duration of 120 s the
                // target is min(120, 125) = 120.
                mPlayer.seek(min(mPlayer.duration, mPlayer.position + SEEK_TIME))
            }
            R.id.skip_previous -> mPlayerView.skipPreviousButtonClicked()
            R.id.skip_next -> mPlayerView.skipNextButtonClicked()
            R.id.playlist_add_button -> {
                mPlayerView.playListAddButtonClicked()
            }
            R.id.hide_controls_button -> {
                mPlayerView.handleControlsFrameVisibilityWithAnimation(false)
            }
        }
    }

    /**
     * Time listener that refreshes the elapsed and end labels, the seek-button visibility and the
     * seek bar on every player time event.
     */
    inner class JWProgressBar : VideoPlayerEvents.OnTimeListener {
        override fun onTime(timeEvent: TimeEvent) {
            val position = timeEvent.position
            val eventDuration = timeEvent.duration
            // The labels use the player's duration, while the seek bar below uses the event's
            // duration.
            val totalTime = mPlayer.duration
            // When the duration is zero or negative, the labels keep their previous text.
            if (totalTime > 0) {
                // Fractions are truncated, so a duration of 125.7 s becomes 125, which is shown as
                // 02:05.
                val endTimeMin = totalTime.toInt() / 60
                val endTimeSecond = totalTime.toInt() % 60
                val elapsedTimeMin = position.toInt() / 60
                val elapsedTimeSecond = position.toInt() % 60
                findViewById<TextView>(R.id.current_time).text = String.format("%02d", elapsedTimeMin) + ":" + String.format("%02d", elapsedTimeSecond)
                findViewById<TextView>(R.id.end_time).text = String.format("%02d", endTimeMin) + ":" + String.format("%02d", endTimeSecond)
            }
            // A negative duration hides the seek buttons
            val visibility = if (timeEvent.duration < 0.0) View.INVISIBLE else View.VISIBLE
            findViewById<ImageButton>(R.id.rewind).visibility = visibility
            findViewById<ImageButton>(R.id.fast_forward).visibility = visibility
            findViewById<AppCompatSeekBar>(R.id.seek_bar).visibility = View.VISIBLE

            // For an event with duration -300 and position -60, the seek bar max is 300 and the
            // progress is 300 - 60 = 240.
            val totalDuration = abs(eventDuration).toInt()
            findViewById<AppCompatSeekBar>(R.id.seek_bar).max = totalDuration

            // With negative duration and position, progress is counted back from the end
            val progress = if (eventDuration < 0.0 && position < 0.0) {
                (totalDuration - abs(position).toInt()).toDouble()
            } else {
                position
            }
            // A fractional position is truncated toward zero before it is shown.
            findViewById<AppCompatSeekBar>(R.id.seek_bar).progress = progress.toInt()
        }

    }

    /**
     * Keeps the icon right when playback starts without a press of this bar's play button.
     */
    override fun onPlay(playEvent: PlayEvent?) {
        findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.pause_button_selector)
    }

    override fun onPause(pauseEvent: PauseEvent?) {
        findViewById<ImageButton>(R.id.play).setImageResource(R.drawable.play_button_selector)
    }

    override fun onComplete(completeEvent: CompleteEvent?) {

    }
}
