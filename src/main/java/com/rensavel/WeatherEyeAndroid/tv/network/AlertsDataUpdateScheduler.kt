/*
 * Refreshes alert counts for saved locations using a single-thread scheduled executor. Each
 * periodic run rereads the saved-locations map from LocalPreferences, resets the cursor and
 * requests weather data for the first entry. getAlertsForLocation then calls itself from each
 * successful response until the cursor reaches the stored count. Each response saves an alert
 * count and posts an AlertDataEvent on the default EventBus. The cursor, snapshot, count and
 * pending subscription are shared by every run.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.AlertDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.WeatherDataListener

import io.reactivex.disposables.Disposable

import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

object AlertsDataUpdateScheduler {

    private val executor = ScheduledThreadPoolExecutor(1)
    private val task = AlertsDataUpdateRunnable()
    private var scheduledTask: ScheduledFuture<*>? = null
    private var currentIndex = 0
    private var disposable: Disposable? = null
    /**
     * The chain stops when currentIndex reaches this count. For example, with 3 locations the
     * requests go to indexes 0, 1 and 2.
     */
    private var noOfSavedLocations = 0

    var savedLocations: Set<Map.Entry<String, Location>>? =
        null

    fun start() {
        // An initial delay of 0 runs a refresh at once. The period, in seconds, is read only here,
        // so a new rate takes effect only after restart.
        scheduledTask = executor.scheduleAtFixedRate(task, 0, LocalPreferences.getDataRefreshRate().toLong(), TimeUnit.SECONDS)
    }

    fun stop() {
        // The executor queues a wrapper around the task, so the scheduled future itself is cancelled
        scheduledTask?.cancel(false)
        executor.remove(task)
    }

    fun restart() {
        // Stopping first keeps two fixed-rate schedules from running the task side by side.
        stop()
        start()
    }

    class AlertsDataUpdateRunnable : Runnable {
        override fun run() {
            currentIndex = 0
            noOfSavedLocations = LocalPreferences.getSavedLocationsMap()?.entries?.size ?: 0
            savedLocations = LocalPreferences.getSavedLocationsMap()?.entries
            savedLocations?.let {
                // An empty set, or a first entry without a code, ends the run with no request.
                it.elementAtOrNull(currentIndex)?.value?.code?.let { code ->
                    getAlertsForLocation(code)
                }
            }
        }
    }


    // Saved locations are requested one after another; each response triggers the next request
    fun getAlertsForLocation(locationCode: String) {
        // Disposing the earlier subscription drops its callback, so a new run replaces a chain
        // that has not finished.
        disposable?.dispose()
        disposable = NetworkUtils.getWeatherData(locationCode, object : WeatherDataListener {

            override fun onWeatherData(wxData: WXData, locationCode: String?) {
                LocalPreferences.setSavedLocationAlertsCount(wxData, locationCode)
                EventBus.getDefault().post(AlertDataEvent())
                currentIndex++
                if (currentIndex < noOfSavedLocations) {
                    savedLocations?.let {
                        it.elementAt(currentIndex)?.value?.code?.let { code ->
                            getAlertsForLocation(code)
                        }
                    }
                }
            }

            override fun onError(t: Throwable) {
                // Errors are only logged. The index does not advance, so no further locations are
                // requested until the next scheduled run.
                Timber.d("Scheduler failed to get weather data %s", t.message)
            }
        })
    }
}
