/*
 * Runs the player screen's logic: it keeps the category of videos now playing, works out the next
 * and previous videos in it, adds or removes videos from the user playlist and rebuilds the
 * playlist row for the view. It also drives a Handler timer that hides the controls frame, and
 * builds an ad tag URL from resources, locale and three stored ad fields.
 * initializePlayerScreenTimers must run before the timer methods. Next and previous lookups depend
 * on the category set by setVideosCategory or by a card click.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context
import android.os.Handler
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.PlayerActivityContract
import com.rensavel.WeatherEyeAndroid.tv.utils.AdsUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear
import io.reactivex.disposables.Disposable

class PlayerActivityPresenter(val view: PlayerActivityContract.View) : PlayerActivityContract.Presenter {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the presenter, so the
     * hide runnable runs on that thread.
     */
    private val mHandler: Handler = Handler()
    private var videosDisposable: Disposable? = null
    /**
     * This default and the two fields below are formatted into the ad tag URL; only the play type
     * and muted flag have setters.
     */
    private var mVideoPositionType: String = "preroll"
    private var videosCategory: VideosCategory? = null

    private var mHideControlsFrameTimer: Runnable? = null
    private var mVideoPlayType: String = "click"
    private var mVideoPlayMuted: String = "0"

    /**
     * Builds the runnable once, so later start and stop calls post and remove the same instance.
     */
    override fun initializePlayerScreenTimers() {
        mHideControlsFrameTimer = object : Runnable {
            override fun run() {
                view.handleControlsFrameVisibilityWithAnimation(false)
            }
        }
    }

    /**
     * Does nothing until initializePlayerScreenTimers has run, because the runnable is still null.
     */
    override fun startControlsFrameTimer() {
        mHideControlsFrameTimer?.apply {
            mHandler.postDelayed(this, LocalPreferences.getPlayerControlTimeOut())
        }
    }

    /**
     * The !! throws NullPointerException if initializePlayerScreenTimers was never called.
     */
    override fun stopControlsFrameTimer() {
        mHandler.removeCallbacks(mHideControlsFrameTimer!!)
    }

    /**
     * Removing first keeps pending hides from stacking, so each call pushes the hide back by one
     * full timeout.
     */
    override fun restartControlsFrameTimer() {
        stopControlsFrameTimer()
        startControlsFrameTimer()
    }

    override fun setVideosCategory(videosCategory: VideosCategory?) {
        this.videosCategory = videosCategory
    }

    /**
     * With list [A, B, C], B at index 1 gives C, while C gives null because index 3 is out of
     * range. A video not in the list also gives null. The next video is taken from the old list.
     * If the category is the playlist and the current video has left it, the category is then
     * rebuilt so later lookups see the current playlist.
     */
    override fun getNextVideoModel(videoModel: VideoModel?): VideoModel? {
        var nextVideo: VideoModel? = null
        videosCategory?.videoModels?.apply {
            val currentVideoIndex = indexOf(videoModel)
            if (currentVideoIndex > -1) {
                val nextVideoIndex = currentVideoIndex + 1
                if (isVideoModelIndexInbound(nextVideoIndex)) {
                    nextVideo = videosCategory?.videoModels?.get(nextVideoIndex)
                }
            }

        }
        if (videosCategory?.videosCategoryType == VideosCategory.VideosCategoryType.CATEGORY_PLAYLIST) {
            if (!PlaylistManager.isVideoInPlaylist(videoModel?.id)) {
                setVideosCategory(PlaylistManager.createPlaylistVideoCategory())
            }
        }
        return nextVideo
    }

    /**
     * This method has no -1 check. A missing video yields index -2, which is rejected, and A in
     * [A, B, C] yields -1, so the result is null. The playlist is refreshed the same way as in
     * getNextVideoModel.
     */
    override fun getPreviousVideoModel(videoModel: VideoModel?): VideoModel? {
        var previousVideo: VideoModel? = null
        videosCategory?.videoModels?.let {
            val currentVideoIndex = it.indexOf(videoModel)
            val previousVideoIndex = currentVideoIndex - 1
            if (isVideoModelIndexInbound(previousVideoIndex)) {
                previousVideo = videosCategory?.videoModels?.get(previousVideoIndex)
            }
        }
        if (videosCategory?.videosCategoryType == VideosCategory.VideosCategoryType.CATEGORY_PLAYLIST) {
            if (!PlaylistManager.isVideoInPlaylist(videoModel?.id)) {
                setVideosCategory(PlaylistManager.createPlaylistVideoCategory())
            }
        }
        return previousVideo
    }

    /**
     * Uses the same index arithmetic as the two lookups. A video that is not found gives index 0
     * for next, so this returns true whenever the list is non-empty.
     */
    override fun isPreviousOrNextVideoAvailable(videoModel: VideoModel?, isNextVideo: Boolean): Boolean {
        val videoModels = videosCategory?.videoModels ?: return false
        val currentVideoIndex = videoModels.indexOf(videoModel)
        val index = if (isNextVideo) currentVideoIndex + 1 else currentVideoIndex - 1
        if (isVideoModelIndexInbound(index)) {
            // Returns false when the element at that index is null.
            videosCategory?.videoModels?.get(index) ?: return false
            return true
        }
        return false
    }

    override fun isVideoInUserPlaylist(videoModel: VideoModel?): Boolean {
        return PlaylistManager.isVideoInPlaylist(videoModel?.id)
    }

    /**
     * Returns true when the video was added and false when it was removed.
     */
    override fun addOrRemoveVideoFromPlaylist(videoModel: VideoModel): Boolean {
        val videoAdded: Boolean
        if (isVideoInUserPlaylist(videoModel)) {
            videoAdded = false
            PlaylistManager.removeVideo(videoModel)
            refreshUserPlaylist()
        } else {
            // Emptiness is read before adding, so the view is told to create a new playlist row
            // only for the first video; a null playlist counts as empty.
            val isPlaylistEmpty = PlaylistManager.playlist?.let {
                it.isEmpty()
            } ?: run { true }
            videoAdded = true
            PlaylistManager.addVideo(videoModel)
            refreshUserPlaylist(isPlaylistEmpty)
        }
        return videoAdded
    }

    /**
     * With size 3, only 0 to 2 pass; a missing category or list counts as size 0 and rejects every
     * index.
     */
    private fun isVideoModelIndexInbound(index: Int): Boolean {
        return (videosCategory?.videoModels?.size ?: 0) > index && index >= 0
    }

    private fun refreshUserPlaylist(addNewPlaylistRow: Boolean = false) {
        view.refreshPlaylist(createCardRow(PlaylistManager.createPlaylistVideoCategory(), Card.CardType.PLAYLIST_VIDEO_CARD), addNewPlaylistRow)
    }

    /**
     * Missing id, title or timestamp become empty strings. Null is returned for an empty category
     * so callers can skip the row.
     */
    private fun createCardRow(videosCategory: VideosCategory, cardType: Card.CardType): CardRow? {
        val cards = mutableListOf<Card>()
        videosCategory.videoModels?.forEach { videoModel ->
            val card = Card(id = videoModel.id ?: "", type = cardType,
                    title = videoModel.title ?: "",
                    description = timeStampToDayMonthDayMonthYear(videoModel.timestamp ?: ""),
                    imageUrl = videoModel.thumbNailEnclosure?.url,
                    videoModel = videoModel, videosCategory = videosCategory)

            cards += card
        }
        return if (cards.isNotEmpty()) CardRow(cards, videosCategory.categoryName?.capitalize()) else null
    }

    /**
     * Only the playlist row is built, so an empty playlist gives the view an empty list.
     */
    override fun loadVideoCards() {
        val rowsAdapter = mutableListOf<CardRow>()
        createCardRow(PlaylistManager.createPlaylistVideoCategory(), Card.CardType.PLAYLIST_VIDEO_CARD)?.apply {
            rowsAdapter.add(this)
        }
        view.displayVideoCards(rowsAdapter)
    }

    /**
     * Only these three card types start playback. The card's category is set before the video so
     * that next and previous move within that category.
     */
    override fun videoCardClicked(card: Card) {
        if (listOf(Card.CardType.VIDEO_CARD,
                        Card.CardType.PLAYLIST_VIDEO_CARD,
                        Card.CardType.RECOMMENDED_CAROUSELS_CARD)
                        .contains(card.type)) {
            card.videoModel?.apply {
                this@PlayerActivityPresenter.setVideosCategory(card.videosCategory)
                view.setVideoModelToPlay(this)
            }
        }
    }

    /**
     * When the playlist category is active and the long-clicked card is not the playing video, the
     * category is rebuilt. When it is the playing video, the old list is kept, so navigation can
     * still find it.
     */
    override fun videoCardLongClicked(card: Card, currentVideoID: String?) {
        if (card.type == Card.CardType.PLAYLIST_VIDEO_CARD)
            view.removeCardFromPlaylist(card)

        if (videosCategory?.videosCategoryType == VideosCategory.VideosCategoryType.CATEGORY_PLAYLIST) {
            if(card.id != currentVideoID) {
                setVideosCategory(PlaylistManager.createPlaylistVideoCategory())
            }
        }
    }

    /**
     * The URL arrives asynchronously through view.onAdTagURLReady once AdsUtils supplies the
     * encoded custom parameters.
     */
    override fun getAdTagURl(context: Context) {
        AdsUtils.getCustomParameters(object : AdsUtils.CustomParametersListener {
            override fun onCustomParameters(encodedParams: String) {
                val storeUrl = java.net.URLEncoder.encode(context.getString(R.string.play_store_utl), "UTF-8")
                // Uses the French description URL when the locale language code is "fr". Both URLs
                // are UTF-8 encoded before being placed in the ad_tag_url format string.
                val descriptionURL = java.net.URLEncoder.encode(
                    context.getString(
                        if (DictionaryPreferences.getCurrentLocaleLanguageCode() == "fr")  R.string.description_url_fr
                        else R.string.description_url), "UTF-8")
                view.onAdTagURLReady(context.getString(R.string.ad_tag_url,
                        storeUrl,
                        descriptionURL,
                        DictionaryPreferences.getCurrentLocale(),
                        mVideoPositionType,mVideoPlayType,mVideoPlayMuted,
                        encodedParams))
            }
        }, true)
    }

    /**
     * Tags the list as CATEGORY_RECOMMENDED under the localized carousel title.
     */
    private fun createRecommendedVideoCategory(videos: List<VideoModel>): VideosCategory {
        return VideosCategory(videos, DictionaryPreferences.getRecommendedCarouselTitle()).apply {
            videosCategoryType = VideosCategory.VideosCategoryType.CATEGORY_RECOMMENDED
        }
    }

    /**
     * Stored for the next getAdTagURl call.
     */
    override fun setVideoPlayType(videoPlayType: String) {
        mVideoPlayType = videoPlayType
    }

    /**
     * Stored as a string and used in the next getAdTagURl call.
     */
    override fun setVideoPlayMuted(videoPlayMuted: String) {
        mVideoPlayMuted = videoPlayMuted
    }
}
