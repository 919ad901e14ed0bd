/*
 * Plays one video in a JW Player view with its built-in controls hidden, using
 * RensavelMediaController as the on-screen controls and a rows fragment of video cards below.
 * onCreate sets up the player, controller and rows and lets PlayerActivityPresenter start its
 * timers, fetch the ad tag and load cards. It then plays either the FAQ file or the model from the
 * intent. The presenter drives the view back through the contract methods. videoModel is the
 * shared state that the skip, playlist and long-click paths all read.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.activities

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.core.content.ContextCompat
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter

import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.configuration.UiConfig
import com.jwplayer.pub.api.license.LicenseUtil
import com.jwplayer.pub.view.JWPlayerView

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.events.CardClickEvent
import com.rensavel.WeatherEyeAndroid.tv.events.VideoCardLongClickEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.RensavelMediaController
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PlayerActivityContract
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.PlayerActivityPresenter
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.VideoCardPresenter
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays one on-demand video (a video card's model, walked through its category with
 * previous/next) or an FAQ video, with the media controller and the user's playlist row below.
 * It finishes without a result, so its callers see RESULT_CANCELED.
 */
class PlayerActivity : BaseActivity(), PlayerActivityContract.View {

    companion object {
        /**
         * Carries a parcelable VideoModel, read with getParcelableExtra in onCreate.
         */
        const val VIDEO_MODEL_EXTRA = "video_card_id_extra"
        const val VIDEO_CARD_CATEGORY_EXTRA = "video_card_category_extra"
        const val IS_VOICE_SEARCH_EXTRA = "IS_VOICE_SEARCH_EXTRA"
        /**
         * Carries a playable file string; when present it wins over the category and model extras.
         */
        const val FAQS_VIDEO_ID_EXTRA = "faqs_video_id_extra"
    }

    private lateinit var mPresenter: PlayerActivityContract.Presenter
    private lateinit var player: JWPlayer
    private lateinit var mediaController: RensavelMediaController
    private val mRowsAdapter = ArrayObjectAdapter(ListRowPresenter())
    /**
     * Null until a model is set, and stays null for an FAQ video. The playlist button then does
     * nothing, and the skip and long-click calls pass null to the presenter.
     */
    private var videoModel: VideoModel? = null
    // The pre-roll ad tag AdsUtils built for this screen.
    var adTagUrl: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        // The license key must be set before the player is taken from the view.
        LicenseUtil().setLicenseKey(this, LocalPreferences.getPlayerLicenseKey())
        player = findViewById<JWPlayerView>(R.id.video_view).player
        mediaController = RensavelMediaController(this, this)
        findViewById<FrameLayout>(R.id.controls_container).addView(mediaController)
        mediaController.setJWView(player)

        val rowsFragment = RowsSupportFragment()
        rowsFragment.adapter = mRowsAdapter
        supportFragmentManager.beginTransaction().replace(R.id.player_rows_container, rowsFragment).commit()

        mPresenter = PlayerActivityPresenter(this)
        // The screen timers are initialized here, but the controls frame timer only starts at the
        // end of onCreate, after a video is chosen.
        mPresenter.initializePlayerScreenTimers()
        // adTagUrl stays null until onAdTagURLReady is called.
        mPresenter.getAdTagURl(this)
        mPresenter.loadVideoCards()

        val faqVideo = intent.getStringExtra(FAQS_VIDEO_ID_EXTRA)
        if (faqVideo != null) {
            play(faqVideo)
        } else {
            // The category is handed over before any model plays; a missing extra passes null.
            mPresenter.setVideosCategory(intent.getParcelableExtra<VideosCategory>(VIDEO_CARD_CATEGORY_EXTRA))
            intent.getParcelableExtra<VideoModel>(VIDEO_MODEL_EXTRA)?.let { setVideoModelToPlay(it) }
        }
        mPresenter.startControlsFrameTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.stopControlsFrameTimer()
        mediaController.unSubscribeFromJWEvents()
        player.stop()
    }

    private fun play(file: String) {
        // Each call sets the player up again with a config holding only this file, then starts it.
        // The player's own controls are hidden; the visible ones are RensavelMediaController's.
        player.setup(PlayerConfig.Builder().file(file).uiConfig(UiConfig.Builder().hideAllControls().build()).build())
        player.play()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardClickedEvent(cardClickEvent: CardClickEvent) {
        mPresenter.videoCardClicked(cardClickEvent.card)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardLongClickedEvent(cardLongClickEvent: VideoCardLongClickEvent) {
        // Passes the playing video's id, or null for an FAQ video or before any model is set.
        mPresenter.videoCardLongClicked(cardLongClickEvent.card, videoModel?.id)
    }

    /** A key while the controls are hidden brings them back; any key restarts their hide timer. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        mPresenter.restartControlsFrameTimer()
        if (findViewById<View>(R.id.controls_container).visibility == View.GONE) {
            handleControlsFrameVisibilityWithAnimation(true)
            // Returning true consumes the key, so the first press only brings the controls back
            // and does not reach the focused view.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean) {
        val controls = findViewById<View>(R.id.controls_container)
        // When fading out, visibility turns GONE only as the animation ends, so onKeyDown still
        // sees the frame as visible during the fade. When fading in, visibility is set at once
        // below so the fade can be seen.
        controls.animate().alpha(if (isFrameVisible) 1f else 0f).withEndAction {
            controls.visibility = if (isFrameVisible) View.VISIBLE else View.GONE
        }.start()
        if (isFrameVisible) {
            controls.visibility = View.VISIBLE
            // Focus left the controls as they hid; it comes back to play/pause, as in photo details.
            controls.findViewById<View>(R.id.play).requestFocus()
        }
    }

    override fun refreshPlaylist(playlistRow: CardRow?, addNewPlaylistRow: Boolean) {
        // Every row on screen is replaced by the playlist row alone; a null row leaves the list
        // empty.
        displayVideoCards(listOfNotNull(playlistRow).toMutableList())
    }

    override fun displayVideoCards(cardsRows: MutableList<CardRow>) {
        mRowsAdapter.clear()
        cardsRows.forEach { row ->
            val cards = ArrayObjectAdapter(VideoCardPresenter(this))
            cards.addAll(0, row.mCards)
            mRowsAdapter.add(ListRow(HeaderItem(row.mTitle ?: ""), cards))
        }
    }

    override fun setVideoModelToPlay(videoModel: VideoModel) {
        // Stored first because setPlaylistButtonImage reads this field. HLS is preferred over MP4;
        // with neither URL the title and button still update, but play is not called.
        this.videoModel = videoModel
        mediaController.setVideoTitle(videoModel.title)
        mediaController.setVideoDescription(timeStampToDayMonthDayMonthYear(videoModel.timestamp ?: ""))
        setPlaylistButtonImage()
        (videoModel.hlsEnclosure?.url ?: videoModel.mp4Enclosure?.url)?.let { play(it) }
    }

    private fun setPlaylistButtonImage() {
        // Asks the presenter whether the current model is in the user's playlist and shows the
        // matching nofocus drawable. It is called after every change that may alter that answer.
        mediaController.setAddToPlaylistButtonImage(ContextCompat.getDrawable(this,
            if (mPresenter.isVideoInUserPlaylist(videoModel)) R.drawable.trending_playlist_button_videoinplaylist_nofocus
            else R.drawable.trending_playlist_button_notinplaylist_nofocus))
    }

    override fun removeCardFromPlaylist(card: Card) {
        // Removes the card from every row's adapter; a row without it is left as is. The casts
        // hold because displayVideoCards builds only ListRows over ArrayObjectAdapters.
        for (i in 0 until mRowsAdapter.size()) {
            ((mRowsAdapter.get(i) as ListRow).adapter as ArrayObjectAdapter).remove(card)
        }
        setPlaylistButtonImage()
    }

    override fun onAdTagURLReady(adTagUrl: String) {
        this.adTagUrl = adTagUrl
    }

    override fun handleHints(isVisible: Boolean, focusedButton: ImageButton?) {
        // Any hint change counts as activity and restarts the hide timer.
        mPresenter.restartControlsFrameTimer()
    }

    override fun isForwardOrRewindSelected(isSelected: Boolean) {
        // While forward or rewind is selected the hide timer is stopped, so the controls cannot
        // fade mid-seek; deselecting restarts it.
        if (isSelected) mPresenter.stopControlsFrameTimer() else mPresenter.restartControlsFrameTimer()
    }

    override fun skipPreviousButtonClicked() {
        // A null from the presenter leaves the current video playing and the controller unchanged.
        mPresenter.getPreviousVideoModel(videoModel)?.let { setVideoModelToPlay(it) }
    }

    override fun skipNextButtonClicked() {
        mPresenter.getNextVideoModel(videoModel)?.let { setVideoModelToPlay(it) }
    }

    override fun playListAddButtonClicked() {
        // Does nothing for an FAQ video, where no model is set; the button image is refreshed
        // either way from the presenter's playlist state.
        videoModel?.let { mPresenter.addOrRemoveVideoFromPlaylist(it) }
        setPlaylistButtonImage()
    }
}
