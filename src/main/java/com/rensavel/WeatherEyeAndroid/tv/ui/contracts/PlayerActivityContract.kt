/*
 * The activity hands the presenter the category and asks it for neighbouring models, playlist
 * membership and cards. The presenter calls back with models to play, card rows, playlist changes,
 * the ad tag and controls frame fades. The media-controller methods at the end of View report
 * button presses and focus state to the activity.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import android.content.Context
import android.widget.ImageButton
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory

/**
 * Contract between PlayerActivity (with its media controller) and PlayerActivityPresenter: the
 * video played, its category's previous/next video, the playlist and the ad tag.
 */
interface PlayerActivityContract {
    interface View {
        fun handleControlsFrameVisibilityWithAnimation(isFrameVisible: Boolean)
        fun refreshPlaylist(playlistRow: CardRow?, addNewPlaylistRow: Boolean)
        fun displayVideoCards(cardsRows: MutableList<CardRow>)
        fun setVideoModelToPlay(videoModel: VideoModel)
        fun removeCardFromPlaylist(card: Card)
        fun onAdTagURLReady(adTagUrl: String)
        fun handleHints(isVisible: Boolean, focusedButton: ImageButton?)
        fun isForwardOrRewindSelected(isSelected: Boolean)
        fun skipPreviousButtonClicked()
        fun skipNextButtonClicked()
        fun playListAddButtonClicked()
    }

    interface Presenter {
        fun initializePlayerScreenTimers()
        fun startControlsFrameTimer()
        fun stopControlsFrameTimer()
        fun restartControlsFrameTimer()
        fun setVideosCategory(videosCategory: VideosCategory?)
        /**
         * Both take the playing model, which is null for an FAQ video; PlayerActivity treats a
         * null result as no move.
         */
        fun getNextVideoModel(videoModel: VideoModel?): VideoModel?
        fun getPreviousVideoModel(videoModel: VideoModel?): VideoModel?
        fun isPreviousOrNextVideoAvailable(videoModel: VideoModel?, isNextVideo: Boolean): Boolean
        fun isVideoInUserPlaylist(videoModel: VideoModel?): Boolean
        /**
         * PlayerActivity does not use the returned Boolean; it asks isVideoInUserPlaylist again to
         * pick the button image.
         */
        fun addOrRemoveVideoFromPlaylist(videoModel: VideoModel): Boolean
        fun loadVideoCards()
        fun videoCardClicked(card: Card)
        fun videoCardLongClicked(card: Card, currentVideoID: String?)
        fun getAdTagURl(context: Context)
        fun setVideoPlayType(videoPlayType: String)
        fun setVideoPlayMuted(videoPlayMuted: String)
    }
}
