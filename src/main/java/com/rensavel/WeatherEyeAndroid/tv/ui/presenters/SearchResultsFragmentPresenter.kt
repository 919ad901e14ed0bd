/*
 * Runs the location and video searches behind a search screen and turns their results into titled
 * card rows for the view. Each search method posts an analytics event, disposes any request of
 * that kind still pending, and starts a new one through NetworkUtils. Its listener either hands a
 * CardRow to the view or clears that row on error. Keywords that are null or shorter than
 * MIN_CHAR_SEARCH cancel the pending request and clear the row instead. Location and video
 * requests are tracked in separate fields, so neither cancels the other.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SearchResultsFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.LocationsListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.VideoSearchListener
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class SearchResultsFragmentPresenter(val view: SearchResultsFragmentContract.View) : SearchResultsFragmentContract.Presenter {

    /**
     * This map is read once, when the presenter is built, so locations saved afterwards are not
     * marked as persisted in later searches.
     */
    private val savedLocations: Map<String, Location>? = LocalPreferences.getSavedLocationsMap()
    private var locationsDisposable: Disposable? = null
    private var videosDisposable: Disposable? = null

    override fun searchForLocations(keyword: String?) {
        // With MIN_CHAR_SEARCH at 3, "ab" clears the row and "abc" starts a search.
        if (!keyword.isNullOrEmpty() && keyword.length >= MIN_CHAR_SEARCH) {
            EventBus.getDefault().post(AnalyticsEvent.searchContent(keyword))
            // Disposing the previous request first keeps a slower reply for an older keyword from
            // replacing the newer results.
            locationsDisposable?.dispose()
            locationsDisposable = NetworkUtils.locationsSearch(keyword, object : LocationsListener {
                override fun onLocations(locations: List<Location>) {
                    view.displaySearchedLocations(createCardRow(locations))
                    // This event is posted only once results arrive, while the content event above
                    // is posted before the request is sent.
                    EventBus.getDefault().post(AnalyticsEvent.locationSearch())
                }

                override fun onError(e: Throwable) {
                    Timber.d(e)
                    view.clearSearchedLocations()
                }
            })
        } else {
            locationsDisposable?.dispose()
            view.clearSearchedLocations()
        }
    }

    override fun searchForVideos(keyword: String?) {
        if (!keyword.isNullOrEmpty() && keyword.length >= MIN_CHAR_SEARCH) {
            EventBus.getDefault().post(AnalyticsEvent.searchContent(keyword))
            videosDisposable?.dispose()
            videosDisposable = NetworkUtils.videoSearch(keyword, object : VideoSearchListener {
                override fun onSearchedVideo(videos: List<VideoModel>) {
                    view.displaySearchedVideos(createVideosCardRow(videos))
                }

                override fun onError(e: Throwable) {
                    Timber.d(e)
                    view.clearSearchedVideos()
                }
            })
        } else {
            videosDisposable?.dispose()
            view.clearSearchedVideos()
        }
    }

    private fun createCardRow(locations: List<Location>): CardRow {
        val locationsCard: MutableList<Card> = mutableListOf()
        for (location in locations) {
            if (savedLocations != null) {
                // This mutates the Location objects returned by the search, flagging those whose
                // code is a key in the saved map.
                if (savedLocations.containsKey(location.code)) {
                    location.isPersisted = true
                }
            }
            // For example, provName "Ontario" and countryName "Canada" give "Ontario, Canada".
            // With an empty provName the description is just the country name, or empty when that
            // is null too.
            val desc = if (location.provName.isNullOrEmpty()) {
                location.countryName ?: ""
            } else {
                String.format("%s, %s", location.provName, location.countryName)
            }
            // Location cards carry an empty id; the Location itself travels on the card.
            locationsCard.add(Card(
                    "",
                    Card.CardType.LOCATION_CARD,
                    location.name ?: "",
                    desc,
                    localImageResource = StringUtils.getCountryIconName(location.countryCode),
                    location = location))
        }
        // The title joins localized strings with the card count, so 4 results give "<search
        // results>: 4 <locations>". An empty list still produces a row, titled with 0.
        val title = String.format("%s: %s %s", DictionaryPreferences.getStringLocale("app_Search_Results"), locationsCard.size, DictionaryPreferences.getStringLocale("app_Locations"))
        return CardRow(locationsCard, title)
    }

    private fun createVideosCardRow(videos: List<VideoModel>): CardRow {
        val videoCards: MutableList<Card> = mutableListOf()
        // One category named "Search" wraps the whole result list, and every card shares it.
        val videosCategory = VideosCategory(videos, SEARCHED_VIDEOS_CATEGORY_NAME)
        for (video in videos) {
            videoCards.add(Card(
                    video.id ?: "",
                    Card.CardType.VIDEO_CARD,
                    video.title ?: "",
                    timeStampToDayMonthDayMonthYear(video.timestamp
                            ?: ""),
                    video.thumbNailEnclosure?.url,
                    videoModel = video,
                    videosCategory = videosCategory))
        }
        val title = String.format("%s: %s %s", DictionaryPreferences.getStringLocale("app_Search_Results"), videoCards.size, DictionaryPreferences.getStringLocale("app_Video"))
        return CardRow(videoCards, title)
    }

    companion object {
        const val MIN_CHAR_SEARCH = 3
        private const val SEARCHED_VIDEOS_CATEGORY_NAME = "Search"
    }
}
