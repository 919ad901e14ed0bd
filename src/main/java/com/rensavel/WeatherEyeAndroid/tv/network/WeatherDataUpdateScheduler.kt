/*
 * Runs a weather fetch on one background thread at a fixed rate, starting immediately, with the
 * period in seconds read from LocalPreferences when start() runs. Each run fetches data for the
 * user's current location, saves it and its alert count to LocalPreferences, and posts a
 * WeatherDataEvent on the default EventBus, or an error event on failure. restart() stops the
 * current schedule and starts a new one so a changed refresh rate takes effect.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.WeatherDataListener
import io.reactivex.disposables.Disposable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

object WeatherDataUpdateScheduler {
    private val executor = ScheduledThreadPoolExecutor(1)

    private var disposable : Disposable? = null

    private val task = WeatherDataUpdateRunnable()

    // The executor queues a wrapper around the task, so the future is kept to be able to stop it
    private var scheduledTask: ScheduledFuture<*>? = null

    fun start() {
        // scheduleAtFixedRate throws IllegalArgumentException for a period of zero or less.
        scheduledTask = executor.scheduleAtFixedRate(task, 0, LocalPreferences.getDataRefreshRate(), TimeUnit.SECONDS)
    }

    fun stop() {
        // cancel(false) lets a run already in progress finish and only prevents later runs.
        scheduledTask?.cancel(false)
        scheduledTask = null
        executor.remove(task)
    }

    fun restart() {
        stop()
        start()
    }

    class WeatherDataUpdateRunnable: Runnable {
        override fun run() {
            val currentUserLocation = LocalPreferences.getUserCurrentLocation()

            // Disposing the previous subscription first leaves at most one outstanding request, so
            // a slow earlier response cannot post a stale event.
            disposable?.dispose()
            disposable = NetworkUtils.getWeatherData(currentUserLocation.code, object: WeatherDataListener {
                override fun onWeatherData(wxData: WXData, locationCode: String?) {
                    // Preferences are written before the event is posted so subscribers that read
                    // LocalPreferences see the new data.
                    LocalPreferences.setLocationWeatherData(wxData)
                    LocalPreferences.setSavedLocationAlertsCount(wxData, locationCode)

                    Timber.d("Scheduler got weather data")
                    EventBus.getDefault().post(WeatherDataEvent(wxData))
                }

                override fun onError(t: Throwable) {
                    EventBus.getDefault().post(WeatherDataEvent(null, true, t.message))
                    Timber.d("Scheduler failed to get weather data %s", t.message)
                }
            })
        }
    }
}
