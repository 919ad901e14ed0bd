/*
 * Presents live TV screen data: it reads the default location's cached weather from
 * LocalPreferences and turns it into forecast banner slices, box widget observations and alert
 * texts for the view. The weather snapshot is loaded once at construction and replaced only by
 * updateWeatherData, so every weather getter returns the same cached data until that call. The
 * presenter also builds the playlist video card row and runs three timers: one hides the overlay,
 * one re-posts a live watch analytics event, and one fires an ID3 command at a set time. Timer
 * callbacks run on timer threads and call the view directly from those threads.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.analytics.AnalyticsEvent
import com.rensavel.WeatherEyeAndroid.tv.models.BoxWidgetObservation
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.PlaylistManager
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LocatorMapDisplayData
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Observation
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.LiveFragmentContract
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.ServerTimeUtcListener
import com.rensavel.WeatherEyeAndroid.tv.utils.formatCeiling
import com.rensavel.WeatherEyeAndroid.tv.utils.formatHumidity
import com.rensavel.WeatherEyeAndroid.tv.utils.formatPressure
import com.rensavel.WeatherEyeAndroid.tv.utils.formatTemperature
import com.rensavel.WeatherEyeAndroid.tv.utils.formatVisibilityDistance
import com.rensavel.WeatherEyeAndroid.tv.utils.formatWindDirectionAndSpeed
import com.rensavel.WeatherEyeAndroid.tv.utils.formatWindSpeed
import com.rensavel.WeatherEyeAndroid.tv.utils.getHumidityResourceIcon
import com.rensavel.WeatherEyeAndroid.tv.utils.getPressureResourceIcon
import com.rensavel.WeatherEyeAndroid.tv.utils.getVisibilityResourceIcon
import com.rensavel.WeatherEyeAndroid.tv.utils.timeStampToDayMonthDayMonthYear

import java.util.Date
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class LiveFragmentPresenter(private val mView: LiveFragmentContract.View) : LiveFragmentContract.Presenter {

    /**
     * The delay is in milliseconds, so 15000 means a 15 second gap between live watch analytics
     * events.
     */
    private val analyticsEventDelay = 15000L
    /**
     * This is a shared snapshot that all weather getters read. It is assigned here and in
     * updateWeatherData only.
     */
    private var locationWeatherData = LocalPreferences.getDefaultLocationWeatherData()
    /**
     * A java.util.Timer cannot be rescheduled after cancel, so each restart method builds a new
     * Timer into its field.
     */
    private var id3CommandPlayoutTimer: Timer? = null
    private var overLayTimer : Timer? = null
    private var liveAnalyticsTimer: Timer? = null

    companion object {
        private const val mapsCardImageUrlFormat = "http://maps.google.com/maps/api/staticmap?center={lat},{long}&zoom={zoom}&size=200x200&sensor=false&key={googleApiKey}"
        const val ID3_COMMAND_PLAYOUT_TIMER = "Id3CommandPlayoutTimer"
        /**
         * These are caps passed to take in the banner getters. A source list shorter than the cap
         * is returned whole.
         */
        const val BANNER_NUMBER_OF_HOURS = 12
        const val BANNER_NUMBER_OF_DAYS = 7
        const val BANNER_NUMBER_FORECAST_CITY = 3
    }


    override fun getForecastBannerHourlyData(): List<Period>? {
        // Fewer than 12 hourly periods yields all that are present;
        // a null chain returns null.
        return locationWeatherData?.hourly?.periods?.take(BANNER_NUMBER_OF_HOURS)
    }

    override fun getForecastBannerDailyData(): List<Period>? {
        // Fewer than 7 long-term periods yields all that are present.
        return locationWeatherData?.longTerm?.periods?.take(BANNER_NUMBER_OF_DAYS)
    }

    override fun getForecastCity(): List<Period>? {
        // Fewer than 3 short-term periods yields all that are present.
        return locationWeatherData?.shortTerm?.periods?.take(BANNER_NUMBER_FORECAST_CITY)
    }

    /**
     * Each location in the matching campaign becomes its own one-element inner list, and the
     * campaign's pin and logo URLs are copied into every entry. If the preferences data, the
     * campaign or its location list is missing, the result is an empty list.
     */
    override fun getLocatorMapDataList(campaignName: String?): List<List<LocatorMapDisplayData>> {

        val cityDataList = ArrayList<List<LocatorMapDisplayData>>()
        val lShapeData = LocalPreferences.getLShapeData()
        val locatorMapData = lShapeData?.lShapeData?.locatorMap?.campaigns?.get(campaignName)
        locatorMapData?.locationsList?.forEach {
            val displayData = listOf(
                LocatorMapDisplayData(
                it.locationTitle, it.locationData1,
                it.locationData2, it.locationDataMapUrl,
                locatorMapData.pinImageUrl, locatorMapData.logoImageUrl))
            cityDataList.add(displayData)
        }
        return cityDataList
    }

    /**
     * The order is visibility, ceiling, pressure, and the view reads the boxes by this position.
     */
    override fun periodToX3BoxObservationFirstRaw(): List<BoxWidgetObservation> {
        val observation = locationWeatherData?.observation
        val periods = ArrayList<BoxWidgetObservation>()
        periods.add(getVisibilityBoxWidgetObservation(observation))
        periods.add(getCeilingBoxWidgetObservation(observation))
        periods.add(getPressureBoxWidgetObservation(observation))
        return periods
    }

    /**
     * The order is feels like, wind, gust. It overlaps the city list but leaves out humidity.
     */
    override fun periodToX3BoxObservationSecondRaw(): List<BoxWidgetObservation> {
        val observation = locationWeatherData?.observation
        val periods = ArrayList<BoxWidgetObservation>()
        periods.add(getFeelsLikeBoxWidgetObservation(observation))
        periods.add(getWindBoxWidgetObservation(observation))
        periods.add(getGustBoxWidgetObservation(observation))
        return periods
    }

    /**
     * Each of the seven boxes is wrapped in its own single-element list, in a fixed order.
     * Humidity appears only in this list.
     */
    override fun getCityDataLists(): List<List<BoxWidgetObservation>> {
        val observation = locationWeatherData?.observation
        val cityDataList = ArrayList<List<BoxWidgetObservation>>()

        cityDataList.add(listOf(getHumidityBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getFeelsLikeBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getWindBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getGustBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getVisibilityBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getCeilingBoxWidgetObservation(observation)))
        cityDataList.add(listOf(getPressureBoxWidgetObservation(observation)))

        return cityDataList
    }

    /**
     * With no observation, the icon is chosen for 0f and the value is formatted from an empty
     * string.
     */
    private fun getHumidityBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Humidity")
        val iconId = getHumidityResourceIcon(observation?.humidityPercent?.toFloat() ?: 0f)
        val value = formatHumidity(observation?.humidityPercent ?: "")
        return BoxWidgetObservation(title, iconId, value)
    }

    /**
     * A null formatter result becomes an empty string, so the box shows a blank value instead of
     * failing.
     */
    private fun getFeelsLikeBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Feels_Like")
        val iconId = R.drawable.ic_feelslike_lshape
        val value = formatTemperature(observation?.feelsLikeC) ?: ""
        return BoxWidgetObservation(title, iconId, value)
    }

    private fun getWindBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Wind")
        val iconId = R.drawable.ic_wind_gust
        val value = formatWindDirectionAndSpeed(observation?.windDirText, observation?.windSpeedKmh) ?: ""
        return BoxWidgetObservation(title, iconId, value)
    }

    private fun getGustBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Gust")
        val iconId = R.drawable.ic_gusts_lshape
        val value = formatWindSpeed(observation?.windGustSpeedKmh) ?: ""
        return BoxWidgetObservation(title, iconId, value)
    }

    /**
     * With no visibility, the icon bucket is chosen for 0f, while the text comes from formatting
     * null and falls back to an empty string.
     */
    private fun getVisibilityBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Visibility")
        val iconId = getVisibilityResourceIcon(observation?.visibilityKm?.toFloat() ?: 0f)
        val formattedVisibility = formatVisibilityDistance(observation?.visibilityKm)
        val value = formattedVisibility ?: ""
        return BoxWidgetObservation(title, iconId, value)
    }

    private fun getCeilingBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Ceiling")
        val iconId = R.drawable.ic_ceiling_3
        val value = (formatCeiling(observation?.ceilingF)?: "")
        return BoxWidgetObservation(title, iconId, value)
    }

    /**
     * As with visibility, a missing pressure gives the 0f icon and a blank value.
     */
    private fun getPressureBoxWidgetObservation(observation: Observation?): BoxWidgetObservation {
        val title = DictionaryPreferences.getStringLocale("wx_Pressure")
        val iconId = getPressureResourceIcon(observation?.pressureKpa?.toFloat() ?: 0f)
        val value = (formatPressure(observation?.pressureKpa)) ?: ""
        return BoxWidgetObservation(title, iconId, value)
    }

    override fun getCityObservation(): Observation? {
        return locationWeatherData?.observation
    }

    override fun isAlertsPresent(): Boolean {
        // Only the first alert entry is read; an empty alert list counts as no alerts. Returns false
        // when any link of the chain is null.
        val hasAlerts = locationWeatherData?.alert?.firstOrNull()?.events?.size?.let {
            return@let it > 0
        }
        return hasAlerts ?: false
    }

    /**
     * The first element of the pair holds display names and the second holds messages. An entry is
     * skipped separately for each field when that field is null or empty. For that reason the two
     * lists can differ in length and their indexes need not match. Every '/' in a message is
     * replaced with the division slash.
     */
    override fun getAlertsData(): Pair<MutableList<String>?, MutableList<String>?> {
        val alertsMessages = ArrayList<String>()
        val alertsDisplayNames = ArrayList<String>()
        locationWeatherData?.alert?.firstOrNull()?.events?.forEach { alert ->
            if (alert.message?.isNotEmpty() == true)
                alertsMessages.add(alert.message!!.replace("/",ESCAPE_FWD_SLASH))
            if (alert.displayName?.isNotEmpty() == true)
                alertsDisplayNames.add(alert.displayName!!)
        }
        return Pair(alertsDisplayNames, alertsMessages)
    }

    /**
     * This gives "provName/name", for example a province "P" and city "C" produce "P/C".
     */
    override fun getCurrentLocationText(): String {
        val userLocation = LocalPreferences.getUserCurrentLocation()
        return String.format("%s/%s", userLocation.provName, userLocation.name)
    }

    /**
     * A null default location is passed to %s and comes out as the text "null".
     */
    override fun getDefaultLocationText(): String {
        val defaultLocation = LocalPreferences.getUserDefaultLocation()
        return String.format("%s", defaultLocation?.name)
    }

    /**
     * Only the playlist row is built. If the playlist has no videos, createCardRow returns null
     * and the view receives an empty list.
     */
    override fun loadVideoCards() {
        val rows = ArrayList<CardRow>()
        val playListVideoCategory = PlaylistManager.createPlaylistVideoCategory()

        val cardPlaylistRow = createCardRow(playListVideoCategory, Card.CardType.PLAYLIST_VIDEO_CARD)
        cardPlaylistRow?.let { rows.add(it) }

        mView.displayVideoCards(rows)
    }

    /**
     * The old timer is cancelled first so that its pending hide does not fire early. The new timer
     * uses a non-daemon thread and waits for the timeout from preferences, in milliseconds.
     */
    override fun restartOverlayTimer() {
        overLayTimer?.cancel()

        overLayTimer = Timer("overlay timer", false)
        overLayTimer?.schedule(object: TimerTask() {
            override fun run() {
                mView.hideOverlay()
            }
        }, LocalPreferences.getPlayerControlTimeOut())
    }

    override fun cancelOverlayTimer() {
        overLayTimer?.cancel()
    }

    /**
     * This forms a self-repeating chain. After 15 s the task posts a live watch event only if live
     * TV is playing, then calls this method again from the timer thread to arm the next round.
     * Once playback has stopped, no new timer is armed, and the chain resumes only when this
     * method is called again.
     */
    override fun restartLiveAnalyticsTimer() {
        liveAnalyticsTimer?.cancel()

        liveAnalyticsTimer = Timer("Live Analytics timer", false)
        liveAnalyticsTimer?.schedule(object: TimerTask() {
            override fun run() {
                if(mView.isLiveTvPlaying()) {
                    EventBus.getDefault().post(
                        AnalyticsEvent.liveTvWatch("TWN")
                    )
                    // Calling cancel from inside the running task does not interrupt that task; it
                    // only ends the old timer before the new one is created.
                    restartLiveAnalyticsTimer()
                }
            }
        }, analyticsEventDelay)
    }

    override fun cancelLiveAnalyticsTimer() {
        liveAnalyticsTimer?.cancel()
    }

    /**
     * The timer thread is a daemon named with playoutTS, and the task runs at the absolute
     * dateTime. If dateTime is already past, Timer runs the task at once.
     */
    override fun restartId3CommandPlayoutTimer(playoutTS: String, dateTime: Date) {
        id3CommandPlayoutTimer = Timer(playoutTS, true)
        id3CommandPlayoutTimer?.schedule(object: TimerTask() {
            override fun run() {
                // The timer thread carries the playout timestamp as its name
                mView.executeId3Command(Thread.currentThread().name)
            }
        }, dateTime)
    }

    override fun cancelId3CommandPlayoutTimer() {
        id3CommandPlayoutTimer?.cancel()
    }

    /**
     * This reloads the shared snapshot. Lists returned earlier by the getters keep the old data.
     */
    override fun updateWeatherData() {
        locationWeatherData = LocalPreferences.getDefaultLocationWeatherData()
    }

    /**
     * The result is delivered through the listener instead of being returned. The time in
     * milliseconds is passed straight to the view.
     */
    override fun getServerTimeUtc() {
        NetworkUtils.updateServerTimeUtc(object : ServerTimeUtcListener {
            override fun onServerTime(timeInMilliseconds: Long) {
                mView.onServerTimeUtc(timeInMilliseconds)
            }
        })
    }

    /**
     * A null id, title or timestamp becomes an empty string before the Card is built. The method
     * returns null when the category has no videos or a null video list, so callers add no empty
     * row. The category name's first letter is capitalized for the row title.
     */
    private fun createCardRow(videosCategory: VideosCategory, cardType: Card.CardType): CardRow? {
        val cardRow = ArrayList<Card>()
        videosCategory.videoModels?.forEach {
            val vid = it.id ?: ""
            val title = it.title ?: ""
            val timestamp = it.timestamp ?: ""
            cardRow.add(
                Card(vid, cardType, title,
                    timeStampToDayMonthDayMonthYear(timestamp),
                    it.thumbNailEnclosure?.url, videoModel=it,
                    videosCategory=videosCategory
                )
            )
        }
        return if (cardRow.isNotEmpty())
            CardRow(cardRow, videosCategory.categoryName?.capitalize())
        else null
    }

    private fun addVideoCardsToRecommended(cardRow: MutableList<Card>, videosCategory: VideosCategory, cardType: Card.CardType): List<Card> {
        videosCategory.videoModels?.forEach {
            val vid = it.id ?: ""
            val title = it.title ?: ""
            val timestamp = it.timestamp ?: ""
            cardRow.add(
                Card(vid, cardType, title,
                    timeStampToDayMonthDayMonthYear(timestamp),
                    it.thumbNailEnclosure?.url, videoModel=it,
                    videosCategory=videosCategory
                )
            )
        }
        return cardRow
    }

    private fun createTrafficCard(): Card {
        return Card(id = "id_traffic",
                type = Card.CardType.MAPS_CARD,
                title = DictionaryPreferences.getStringLocale("app_Traffic_Flow"),
                description = "",
                imageUrl = getMapsCardImageURL("id_traffic"))
    }

    private fun createRadarCard(): Card {
        return Card(id = "id_radar",
                type = Card.CardType.MAPS_CARD,
                title = DictionaryPreferences.getStringLocale("app_Radar"),
                description = getRadarCardDescription(),
                imageUrl = getMapsCardImageURL("id_radar"))
    }

    private fun getRadarCardDescription(): String {
        return DictionaryPreferences.getStringLocale("app_Radar_label")
    }

    private fun getMapsCardImageURL(cardsId: String): String {
        val currentLocation = LocalPreferences.getUserCurrentLocation()
        val RADAR_MAP_DEFAULT_ZOOM_LEVEL = "8"
        val TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL = "11"

        return mapsCardImageUrlFormat
                .replace("{lat}", currentLocation.latitude.toString(), ignoreCase = true)
                .replace("{long}", currentLocation.longitude.toString(), ignoreCase = true)
                .replace("{zoom}", if (cardsId == "id_radar") RADAR_MAP_DEFAULT_ZOOM_LEVEL else TRAFFIC_MAP_DEFAULT_ZOOM_LEVEL, ignoreCase = true)
                .replace("{googleApiKey}", DictionaryPreferences.context.getString(R.string.google_maps_key), ignoreCase = true)
    }

    // Division slash shown in place of '/' in alert messages
    private val ESCAPE_FWD_SLASH = "\u2215"
 }
