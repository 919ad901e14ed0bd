/*
 * Builds rows of video cards for a screen and hands them to the view. loadVideoCards empties the
 * shared row list, puts the playlist row first, then fetches video categories over the network and
 * appends one row per category before calling displayVideoCards. Every row is built by
 * createCardRow, which syncs each video with PlaylistManager, turns it into a card, saves the
 * playlist, and returns null for an empty category so no empty row is added. If the fetch fails,
 * the error is only logged and the view receives nothing.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosResponse
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.VideoFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.VideosListener
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear
import timber.log.Timber

class VideosFragmentPresenter(private val view: VideoFragmentContract.View) : VideoFragmentContract.Presenter {

    /**
     * The playlist step fills this list at once and the network callback adds to it later, so both
     * steps write to the same instance.
     */
    private val mCardRows = mutableListOf<CardRow>()

    override fun loadVideoCards() {
        // Clearing first keeps repeated loads from stacking a second copy of every row.
        mCardRows.clear()

        //Add playlist cardRow to top of video cardRows
        createPlaylistCardRow()?.let {
            mCardRows.add(it)
        }

        NetworkUtils.fetchVideos(object : VideosListener {
            override fun onVideosReceived(videosResponse: VideosResponse) {
                videosResponse.videosCategories.categories?.let {
                    for (videosCategory in it) {
                        createCardRow(videosCategory)?.let { cardRow ->
                            mCardRows.add(cardRow)
                        }
                    }
                }
                // The view receives this list itself, already ordered with the playlist row first
                // and then the categories in response order.
                view.displayVideoCards(mCardRows)
            }

            override fun onError(t: Throwable) {
                // The view is not called here, so a failed fetch leaves the screen as it was.
                Timber.d("Error fetching videos")
            }
        })
    }

    /*
    ///// Helper functions for Video Fragment /////
     */

    private fun createCardRow(
        videosCategory: VideosCategory,
        cardType: Card.CardType = Card.CardType.VIDEO_CARD
    ): CardRow? {
        // Cards are collected in the same order as the category's videos.
        val playlistCards = mutableListOf<Card>()

        videosCategory.videoModels?.let { videos ->
            for (video in videos) {

                //Update playlist video model before creating card
                PlaylistManager.updatePlaylistVideoModel(video)

                // A null id or title becomes an empty string, and a null timestamp is passed to
                // the date formatter as an empty string.
                playlistCards.add(
                    Card(
                        id = video.id ?: "",
                        type = cardType,
                        title = video.title ?: "",
                        description = timeStampToDayMonthDayMonthYear(video.timestamp ?: ""),
                        imageUrl = video.thumbNailEnclosure?.url,
                        videoModel = video,
                        videosCategory = videosCategory
                    )
                )
            }
        }

        // This runs once per row, after the loop, even when the category has no videos.
        PlaylistManager.writePlaylist()

        val videoCatName = DictionaryPreferences.getVideosStringLocal(videosCategory.categoryName.toString())
        // A category with no videos yields null, and callers skip null rows.
        return if (playlistCards.isNotEmpty()) CardRow(playlistCards, videoCatName) else null
    }

    override fun createPlaylistCardRow(): CardRow? {
        val videosCategory = PlaylistManager.createPlaylistVideoCategory()
        return createCardRow(videosCategory, Card.CardType.PLAYLIST_VIDEO_CARD)
    }

    /**
     * Uses the same path as the other rows, but its cards are typed RECOMMENDED_CAROUSELS_CARD;
     * loadVideoCards does not call it.
     */
    fun createRecommendedCardRow(videoModels: MutableList<VideoModel>): CardRow? {
        val videosCategory = createRecommendedVideoCategory(videoModels)
        return createCardRow(videosCategory, Card.CardType.RECOMMENDED_CAROUSELS_CARD)
    }

    //Wraps the given videos in a category marked as recommended
    private fun createRecommendedVideoCategory(videoModels: MutableList<VideoModel>): VideosCategory {
        return VideosCategory(videoModels, DictionaryPreferences.getRecommendedCarouselTitle()).apply {
            videosCategoryType = VideosCategory.VideosCategoryType.CATEGORY_RECOMMENDED
        }
    }
}
