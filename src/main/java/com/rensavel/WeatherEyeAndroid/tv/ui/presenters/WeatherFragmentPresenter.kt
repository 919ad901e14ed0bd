/*
 * Builds the card rows for a weather TV screen and fires third-party tracking pixels for a native
 * custom-format ad. loadWeatherCards reads the stored weather data and clears the rows. It then
 * adds an alerts row when the first alert has events, one row each for the 36-hour, hourly and
 * 14-day periods, the current-conditions card and, optionally, an ad card, and passes the rows to
 * the view. loadPlaylistCards builds a single video row from the playlist manager and writes the
 * playlist back. Pixel posting reads tracker URLs from the ad stored by setLoadedNativeCustomAds,
 * so that setter must run before any ad event is reported.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Alert
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.AlertEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.WeatherFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.AdsWeatherTargetingListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.PostThirdPartyPixelListener
import com.rensavel.WeatherEyeAndroid.tv.utils.observationToPeriod
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear
import org.json.JSONObject

class WeatherFragmentPresenter(private val view: WeatherFragmentContract.View) :
    WeatherFragmentContract.Presenter {

    companion object {
        /**
         * Asset keys looked up as text on the stored custom-format ad. Each value found is posted
         * as a pixel URL, and a key the ad lacks is skipped.
         */
        private const val THIRDPARTY_IMPRESSION_TRACKER_ADCARD_LOAD1 = "Optional3rdPartyImpressionTrackeronAdCardload1"
        private const val THIRDPARTY_IMPRESSION_TRACKER_ADCARD_LOAD2 = "Optional3rdPartyImpressionTrackeronAdCardload2"
        private const val THIRDPARTY_IMPRESSION_TRACKER_ADCARD_CLICK = "Optional3rdPartyImpressionTrackeronAdCardClick"

        private const val THIRDPARTY_VIDEO_IMPRESSION_TRACKER_ADCARD_LOAD1 = "Optional3rdPartyImpressionTrackingPixelURLonAdCardLoad1"
        private const val THIRDPARTY_VIDEO_IMPRESSION_TRACKER_ADCARD_LOAD2 = "Optional3rdPartyImpressionTrackingPixelURLonAdCardLoad2"

        private const val THIRDPARTY_VIDEO_START_IMPRESSION_TRACKER = "Optional3rdPartyVideoSTARTImpressionTrackingPixelURL"
        private const val THIRDPARTY_VIDEO_Q1IMPRESSION_TRACKER = "Optional3rdPartyVideoQ1ImpressionTrackingPixelURL"
        private const val THIRDPARTY_VIDEO_Q2IMPRESSION_TRACKER = "Optional3rdPartyVideoQ2ImpressionTrackingPixelURL"
        private const val THIRDPARTY_VIDEO_Q3IMPRESSION_TRACKER = "Optional3rdPartyVideoQ3ImpressionTrackingPixelURL"
        private const val THIRDPARTY_VIDEO_COMPLETE_IMPRESSION_TRACKER = "Optional3rdPartyVideoCOMPLETEImpressionTrackingPixelURL"

        /**
         * Ad events reported by the view. postThirdPartyPixelsOnAdEvent maps the two load events
         * to two asset keys each and every other event to a single key.
         */
        enum class NativeAdEventType {

            NATIVE_AD_IMAGE_CLICK,
            NATIVE_AD_IMAGE_LOAD,
            NATIVE_AD_VIDEO_LOAD,
            NATIVE_AD_VIDEO_START,
            NATIVE_AD_VIDEO_Q1,
            NATIVE_AD_VIDEO_Q2,
            NATIVE_AD_VIDEO_Q3,
            NATIVE_AD_VIDEO_COMPLETE
        }
    }

    /**
     * Each loadWeatherCards call clears and refills this same list object, which is then the one
     * passed to view.displayWeatherCards.
     */
    private val mCardRows = mutableListOf<CardRow>()
    /**
     * Index of the row that receives the current and ad cards. It is 0, or 1 once an alerts row
     * has been added ahead of the period rows.
     */
    private var mCurrentCardRow: Int = 0
    private val ADS_CARD_ID = "id_ads_card"
    /**
     * Overwritten on every loadWeatherCards call and read through isWeatherAlertsPresent(). It
     * stays false until the first load.
     */
    private var isWeatherAlertsPresent = false
    /**
     * lateinit, so reporting an ad event before setLoadedNativeCustomAds has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoadedNativeCustomAds: NativeCustomFormatAd

    /**
     * The order of steps matters. Period rows must exist before addCurrentCard can find its row,
     * and the ad card is inserted after the current card so that its index counts it. The
     * loadedAds argument is only attached to the ad card and is not stored for pixel lookups.
     */
    override fun loadWeatherCards(isAdsPresent: Boolean, loadedAds: NativeCustomFormatAd?) {
        val weatherData = LocalPreferences.getLocationWeatherData()
        mCardRows.clear()
        mCurrentCardRow = 0
        if (weatherData?.alert != null) {
            // Only the first Alert is inspected. An empty alert list or a null events list on it
            // counts as "no alerts".
            if ((weatherData.alert?.firstOrNull()?.events?.size ?: 0) > 0) {
                addAlertsRow(
                    Card.CardType.WEATHER_CARD_ALERTS,
                    DictionaryPreferences.getStringLocale("app_Alerts"),
                    weatherData.alert?.get(0),
                    observationToPeriod(weatherData.observation)
                )
                // The events check above guarantees createAlertCardRow returns a row, so index 1
                // points at the first period row that follows it.
                mCurrentCardRow = 1
                isWeatherAlertsPresent = true
            } else {
                isWeatherAlertsPresent = false
            }
        } else {
            isWeatherAlertsPresent = false
        }

        // A period row is skipped when its list is null or empty. If the 36-hour list is missing,
        // the first period row can therefore be the hourly or 14-day row.
        addPeriodsRow(
            Card.CardType.WEATHER_CARD_36HOURS,
            DictionaryPreferences.getStringLocale("app_36_Hours"),
            weatherData?.shortTerm?.periods
        )
        addPeriodsRow(
            Card.CardType.WEATHER_CARD_HOURLY,
            DictionaryPreferences.getStringLocale("app_Hourly"),
            weatherData?.hourly?.periods
        )
        addPeriodsRow(
            Card.CardType.WEATHER_CARD_14DAYS,
            DictionaryPreferences.getStringLocale("app_14_Days"),
            weatherData?.longTerm?.periods
        )
        // Example: alerts present and 36-hour periods p1 and p2. Row 1 becomes [current, p1, p2]
        // and row 0 stays the alerts row.
        addCurrentCard(observationToPeriod(weatherData?.observation))

        if (isAdsPresent) {
            // Only runs when the caller says an ad is present. A null loadedAds still produces an
            // ad card, which carries a null ad.
            addAdsCard(loadedAds)
        }
        view.displayWeatherCards(mCardRows)
    }

    /**
     * No row is sent to the view when the playlist yields no video cards.
     */
    override fun loadPlaylistCards() {
        val videoRow = createPlaylistCardRow()
        videoRow?.let {
            view.displayPlaylistCards(videoRow)
        }
    }

    /**
     * The result arrives through the listener. On success the JSON is forwarded to the view, and a
     * failure only signals the view without passing the throwable along.
     */
    override fun getAdsWeatherTargetingJson() {
        NetworkUtils.getAdsWeatherTargetingJson(object : AdsWeatherTargetingListener {
            override fun onAdsWeatherTargetingResponse(jsonObject: JSONObject) {
                view.addAdsWeatherTargetingToCustomParams(jsonObject)
            }

            override fun onError(t: Throwable) {
                view.adsWeatherTargetingError()
            }
        })
    }

    /**
     * getText returning null skips that pixel, so an ad that defines none of these keys posts
     * nothing.
     */
    override fun postThirdPartyPixelsOnAdEvent(nativeAdEventType: NativeAdEventType) {
        when (nativeAdEventType) {
            NativeAdEventType.NATIVE_AD_IMAGE_LOAD -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_IMPRESSION_TRACKER_ADCARD_LOAD1)?.let { thirdPartyPixel1 ->
                    postThirdPartyPixel(thirdPartyPixel1.toString())
                }
                mLoadedNativeCustomAds.getText(THIRDPARTY_IMPRESSION_TRACKER_ADCARD_LOAD2)?.let { thirdPartyPixel2 ->
                    postThirdPartyPixel(thirdPartyPixel2.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_IMAGE_CLICK -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_IMPRESSION_TRACKER_ADCARD_CLICK)?.let { thirdPartyPixelClick ->
                    postThirdPartyPixel(thirdPartyPixelClick.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_LOAD -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_IMPRESSION_TRACKER_ADCARD_LOAD1)?.let { thirdPartyPixel1 ->
                    postThirdPartyPixel(thirdPartyPixel1.toString())
                }
                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_IMPRESSION_TRACKER_ADCARD_LOAD2)?.let { thirdPartyPixel2 ->
                    postThirdPartyPixel(thirdPartyPixel2.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_START -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_START_IMPRESSION_TRACKER)?.let { thirdPartyPixelStart ->
                    postThirdPartyPixel(thirdPartyPixelStart.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_Q1 -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_Q1IMPRESSION_TRACKER)?.let { thirdPartyPixelQ1 ->
                    postThirdPartyPixel(thirdPartyPixelQ1.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_Q2 -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_Q2IMPRESSION_TRACKER)?.let { thirdPartyPixelQ2 ->
                    postThirdPartyPixel(thirdPartyPixelQ2.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_Q3 -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_Q3IMPRESSION_TRACKER)?.let { thirdPartyPixelQ3 ->
                    postThirdPartyPixel(thirdPartyPixelQ3.toString())
                }
            }
            NativeAdEventType.NATIVE_AD_VIDEO_COMPLETE -> {

                mLoadedNativeCustomAds.getText(THIRDPARTY_VIDEO_COMPLETE_IMPRESSION_TRACKER)?.let { thirdPartyPixelComplete ->
                    postThirdPartyPixel(thirdPartyPixelComplete.toString())
                }
            }
        }
    }

    /**
     * Fire-and-forget: both callbacks are empty, so success and failure are ignored and nothing is
     * retried.
     */
    private fun postThirdPartyPixel(url: String) {
        NetworkUtils.postThirdPartyPixelsOnAdEvent(url, object : PostThirdPartyPixelListener {
            override fun onPostThirdPartyPixelResponse() {
                // no impl
            }

            override fun onError(t: Throwable) {
                // no impl
            }
        })
    }

    private fun addAlertsRow(
        cardType: Card.CardType,
        title: String,
        alerts: Alert?,
        currentPeriod: Period?
    ) {
        val cardRow = createAlertCardRow(cardType, title, alerts, currentPeriod)
        if (cardRow != null) {
            mCardRows.add(cardRow)
        }
    }

    /**
     * Adds nothing when createCardRow returns null, which keeps empty rows out of mCardRows.
     */
    private fun addPeriodsRow(cardType: Card.CardType, title: String, periods: List<Period>?) {
        val cardRow = createCardRow(cardType, title, periods)
        if (cardRow != null) {
            mCardRows.add(cardRow)
        }
    }

    /**
     * Builds one card per period, in list order. A period with a null timeStampAppLocal gets an
     * empty id. Null or empty input gives null rather than an empty row.
     */
    private fun createCardRow(
        cardType: Card.CardType,
        title: String,
        periods: List<Period>?
    ): CardRow? {
        val cards = mutableListOf<Card>()
        if (periods != null) {
            for (period in periods)
                cards.add(
                    Card(
                        period.timeStampAppLocal?: "",
                        cardType,
                        period = period
                    )
                )
        }
        return if (cards.isNotEmpty()) CardRow(cards, title) else null
    }

    /**
     * Inserts the current-conditions card at position 0 of the first period row, which is row 1
     * when an alerts row was added and row 0 otherwise. Does nothing if that row does not exist,
     * for example when every period list is null or empty and there are no alerts.
     */
    private fun addCurrentCard(currentPeriod: Period?) {
        // The insertion below relies on mCards being a MutableList at runtime. Otherwise the cast
        // throws ClassCastException.
        val row = mCardRows.getOrNull(mCurrentCardRow) ?: return
        (row.mCards as MutableList<Card>).add(
            0, Card(
                currentPeriod?.timeStampAppLocal?: "",
                Card.CardType.WEATHER_CARD_CURRENT,
                period = currentPeriod
            )
        )
    }

    private fun addAdsCard(loadedAds: NativeCustomFormatAd?) {
        // Inserts at index 2, after the current card and the first period card; for example,
        // [current, p1, p2] becomes [current, p1, ad, p2]. Any row found here is a non-empty
        // period row that already holds the current card, so its size is at least 2 and index 2 is
        // in range.
        val row = mCardRows.getOrNull(mCurrentCardRow) ?: return
        (row.mCards as MutableList<Card>).add(
            2, Card(
                ADS_CARD_ID,
                Card.CardType.WEATHER_CARD_ADS,
                loadedNativeAd = loadedAds
            )
        )
    }

    /**
     * Builds one card per event. All cards share the same alert and current period, and each card
     * is keyed by event.id, which the !! requires to be non-null or a NullPointerException is
     * thrown. A null alert or null events list yields null.
     */
    private fun createAlertCardRow(
        cardType: Card.CardType,
        title: String,
        alert: Alert?,
        currentPeriod: Period?
    ): CardRow? {

        val cards: MutableList<Card> = mutableListOf()
        if (alert != null) {
            alert.events?.let { events ->
                for (event: AlertEvent in events) {
                    cards.add(
                        Card(
                            event.id!!,
                            cardType,
                            period = currentPeriod,
                            alert = alert,
                            alertEvent = event
                        )
                    )
                }
            }
        }

        return if (cards.isNotEmpty()) {
            CardRow(cards, title)
        } else null
    }

    /**
     * Reflects only the most recent loadWeatherCards call.
     */
    override fun isWeatherAlertsPresent(): Boolean {
        return isWeatherAlertsPresent
    }

    /**
     * Each video model is passed to PlaylistManager.updatePlaylistVideoModel before its card is
     * built. Null id, title or timestamp fall back to an empty string, and the thumbnail URL may
     * stay null. The row is titled with the category's name.
     */
    private fun createPlaylistCardRow(): CardRow? {

        val videosCategory = PlaylistManager.createPlaylistVideoCategory()
        val cards: MutableList<Card> = mutableListOf()
        videosCategory.videoModels?.let { videosCategoryList ->
            for (videoModel in videosCategoryList) {
                PlaylistManager.updatePlaylistVideoModel(videoModel)
                cards.add(
                    Card(
                        videoModel.id?: "",
                        Card.CardType.PLAYLIST_VIDEO_CARD,
                        videoModel.title?: "",
                        timeStampToDayMonthDayMonthYear(videoModel.timestamp?: ""),
                        videoModel.thumbNailEnclosure?.url,
                        videoModel = videoModel,
                        videosCategory = videosCategory
                    )
                )
            }
        }

        // Runs whether or not any cards were built, so the playlist is written even when the row
        // comes back null.
        PlaylistManager.writePlaylist()
        return if (cards.isNotEmpty()) {
            CardRow(cards, videosCategory.categoryName)
        } else null
    }

    /**
     * Builds a recommended-carousel row in which every card shares one category wrapping the same
     * list. The row title comes from getRecommendedVideosTitle, while the category name comes from
     * getRecommendedCarouselTitle.
     */
    private fun createRecommendedCardRow(videoModelList: List<VideoModel>?): CardRow? {

        val cards: MutableList<Card> = mutableListOf()
        val videosCategory = createRecommendedVideoCategory(videoModelList)
        videoModelList?.let { videosCategoryList ->
            for (videoModel in videosCategoryList) {

                cards.add(
                    Card(
                        videoModel.id?: "",
                        Card.CardType.RECOMMENDED_CAROUSELS_CARD,
                        videoModel.title?: "",
                        timeStampToDayMonthDayMonthYear(videoModel.timestamp?: ""),
                        videoModel.thumbNailEnclosure?.url,
                        videoModel = videoModel,
                        videosCategory = videosCategory
                    )
                )
            }
        }
        val recommendedRowTitle = DictionaryPreferences.getRecommendedVideosTitle()
        return if (cards.isNotEmpty()) {
            CardRow(cards, recommendedRowTitle)
        } else null
    }

    /**
     * Wraps the list, which may be null, in a category named with the recommended carousel title
     * and marked CATEGORY_RECOMMENDED.
     */
    private fun createRecommendedVideoCategory(videoModelList: List<VideoModel>?): VideosCategory {

        val videosCategory = VideosCategory(
            videoModelList,
            DictionaryPreferences.getRecommendedCarouselTitle()
        )
        videosCategory.videosCategoryType = VideosCategory.VideosCategoryType.CATEGORY_RECOMMENDED
        return videosCategory
    }

    /**
     * Replaces the ad used for every later pixel lookup. It is separate from the loadedAds
     * argument of loadWeatherCards.
     */
    override fun setLoadedNativeCustomAds(loadedNativeCustomAds: NativeCustomFormatAd) {
        mLoadedNativeCustomAds = loadedNativeCustomAds
    }
}
