/*
 * Defines how the live screen's presenter and view talk to each other. The view asks the presenter
 * for data it holds: location text, the city observation, forecast periods, alert data, box widget
 * rows and locator map rows. The view also tells the presenter to cancel or restart the analytics,
 * overlay and ID3 playout timers. In the other direction, the presenter pushes video cards, server
 * time and ID3 command payloads to the view, and can ask it whether live TV is playing.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.BoxWidgetObservation
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LocatorMapDisplayData
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Observation
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period

import java.util.Date

// interface exposing Presenter & View of LiveFragment fragment.
interface LiveFragmentContract {

    interface Presenter {
        fun getCurrentLocationText():String
        fun getDefaultLocationText():String
        fun updateWeatherData()
        /**
         * Returns Unit, so the server time reaches the view through onServerTimeUtc as epoch
         * milliseconds.
         */
        fun getServerTimeUtc()
        fun isAlertsPresent(): Boolean
        /**
         * The Pair holds two nullable lists of strings, and either one may be null without the
         * other.
         */
        fun getAlertsData(): Pair<MutableList<String>?, MutableList<String>?>
        fun getCityObservation(): Observation?
        fun getForecastCity(): List<Period>?
        fun getForecastBannerHourlyData(): List<Period>?
        fun getForecastBannerDailyData(): List<Period>?
        fun getCityDataLists(): List<List<BoxWidgetObservation>>
        fun periodToX3BoxObservationFirstRaw(): List<BoxWidgetObservation>
        fun periodToX3BoxObservationSecondRaw(): List<BoxWidgetObservation>

        /**
         * Each of the three timers has only a cancel method and a restart method here, with no
         * separate start method.
         */
        fun cancelLiveAnalyticsTimer()
        fun restartLiveAnalyticsTimer()
        fun cancelOverlayTimer()
        fun restartOverlayTimer()
        fun loadVideoCards()

        /**
         * selectedParameter may be null, and the result is a list of rows of locator map display
         * data.
         */
        fun getLocatorMapDataList(selectedParameter: String?): List<List<LocatorMapDisplayData>>
        /**
         * The playout timestamp comes in as a string next to the server's UTC Date, so scheduling
         * has both values at hand.
         */
        fun restartId3CommandPlayoutTimer(playoutTS: String, serverTimeUTC: Date)
        fun cancelId3CommandPlayoutTimer()
    }

    interface View {
        fun hideOverlay()
        fun displayVideoCards(videoCards: List<CardRow>)
        fun onServerTimeUtc(timeInMilliseconds: Long)
        fun executeId3Command(messagePayload: String)
        fun isLiveTvPlaying(): Boolean
    }
}
