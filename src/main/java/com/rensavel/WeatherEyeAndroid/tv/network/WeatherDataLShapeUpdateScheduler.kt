/*
 * Uses the RefreshRateScheduler loop to fetch the weather of the default location stored in
 * LocalPreferences; a success is saved to LocalPreferences and then posted on EventBus.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.DefaultLocationWeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.WeatherDataListener
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Refreshes the weather of the user's default location (shown by the live TV L-shape) every
 * refresh-rate seconds: stores it and posts a DefaultLocationWeatherDataEvent.
 */
object WeatherDataLShapeUpdateScheduler : RefreshRateScheduler() {
    override fun fetch(): Disposable? {
        // With no default location no request is made and null is returned, so the task has
        // nothing to dispose next time and simply tries again on the following tick.
        val defaultLocation = LocalPreferences.getUserDefaultLocation() ?: return null
        return NetworkUtils.getWeatherData(defaultLocation.code, object : WeatherDataListener {
            override fun onWeatherData(wxData: WXData, locationCode: String?) {
                // Saved before the post, so subscribers reading the stored default-location
                // weather on the event see the new value.
                LocalPreferences.setDefaultLocationWeatherData(wxData)
                Timber.d("Scheduler got default location weather data")
                EventBus.getDefault().post(DefaultLocationWeatherDataEvent(wxData))
            }

            // Failures are still posted as events, with no data, so subscribers can clear
            // their state.
            override fun onError(t: Throwable) {
                EventBus.getDefault().post(DefaultLocationWeatherDataEvent(null, true, t.message))
                Timber.d("Scheduler failed to get default location weather data %s", t.message)
            }
        })
    }
}
