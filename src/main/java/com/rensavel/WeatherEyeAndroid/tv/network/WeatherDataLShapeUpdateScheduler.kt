package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.DefaultLocationWeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.WeatherDataListener
import io.reactivex.disposables.Disposable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Refreshes the weather of the user's default location (shown by the live TV L-shape) every
 * refresh-rate seconds: stores it and posts a DefaultLocationWeatherDataEvent.
 */
object WeatherDataLShapeUpdateScheduler {
    /**
     * A single thread means runs never overlap; a slow run delays the next one instead.
     */
    private val executor = ScheduledThreadPoolExecutor(1)

    private var disposable : Disposable? = null

    private val task = WeatherDataLShapeUpdateRunnable()

    // The executor queues a wrapper around the task, so the future is kept to be able to stop it
    private var scheduledTask: ScheduledFuture<*>? = null

    /**
     * The first run starts right away, then repeats every refresh-rate seconds; calling start
     * twice without stop leaves the first schedule running untracked.
     */
    fun start() {
        scheduledTask = executor.scheduleAtFixedRate(task, 0, LocalPreferences.getDataRefreshRate(), TimeUnit.SECONDS)
    }

    /**
     * Cancel with false lets a run already in progress finish, and remove drops the task if it is
     * still queued.
     */
    fun stop() {
        scheduledTask?.cancel(false)
        scheduledTask = null
        executor.remove(task)
    }

    /**
     * A restart picks up a changed refresh rate, which is read only in start.
     */
    fun restart() {
        stop()
        start()
    }

    class WeatherDataLShapeUpdateRunnable: Runnable {
        override fun run() {
            val defaultLocation = LocalPreferences.getUserDefaultLocation() ?: return

            // The previous request is disposed first so a slow earlier response cannot post stale
            // data after a newer run.
            disposable?.dispose()
            disposable = NetworkUtils.getWeatherData(defaultLocation.code, object: WeatherDataListener {
                override fun onWeatherData(wxData: WXData, locationCode: String?) {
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
}
