package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.LShapeDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.LShapeDataListener
import io.reactivex.disposables.Disposable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Refreshes the L-shape (live TV overlay) data every refresh-rate seconds: stores it and posts an
 * LShapeDataEvent.
 */
object LShapeDataUpdateScheduler {
    /**
     * A single thread means runs never overlap; a slow run delays the next one instead.
     */
    private val executor = ScheduledThreadPoolExecutor(1)

    private var disposable : Disposable? = null

    private val task = LShapeDataUpdateRunnable()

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

    class LShapeDataUpdateRunnable: Runnable {
        override fun run() {
            // The previous request is disposed first so a slow earlier response cannot post stale
            // data after a newer run.
            disposable?.dispose()
            disposable = NetworkUtils.getLShapeData(object : LShapeDataListener {
                override fun onLShapeData(lShapeDataResponse: LShapeDataResponse) {
                    LocalPreferences.setLShapeData(lShapeDataResponse)
                    Timber.d("Scheduler got L-shape data")
                    EventBus.getDefault().post(LShapeDataEvent(lShapeDataResponse))
                }

                override fun onError(t: Throwable) {
                    EventBus.getDefault().post(LShapeDataEvent(null, true, t.message))
                    Timber.d("Scheduler failed to get L-shape data %s", t.message)
                }
            })
        }
    }
}
