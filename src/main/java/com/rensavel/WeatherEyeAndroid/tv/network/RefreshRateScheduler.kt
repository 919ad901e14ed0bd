/*
 * Subclasses supply fetch; start schedules a task on a one-thread executor that disposes the
 * previous request and starts the next, first at once and then every period from LocalPreferences.
 * With a rate of 300, runs start at 0, 300 and 600 seconds, and a run that overruns only delays
 * the next.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import io.reactivex.disposables.Disposable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs one fetch right away, then every refresh-rate seconds, the way WeatherDataUpdateScheduler
 * does; a single thread means runs never overlap.
 */
abstract class RefreshRateScheduler {
    private val executor = ScheduledThreadPoolExecutor(1)

    private var scheduledTask: ScheduledFuture<*>? = null

    /** The request of the last run, disposed before the next so a slow answer cannot post stale data. */
    private var disposable: Disposable? = null

    private val task = Runnable {
        disposable?.dispose()
        disposable = fetch()
    }

    /** Starts one request and returns it, or null when there is nothing to fetch. */
    protected abstract fun fetch(): Disposable?

    fun start() {
        // A rate of zero or less makes scheduleAtFixedRate throw IllegalArgumentException, and if
        // fetch throws, the executor suppresses every later run.
        scheduledTask = executor.scheduleAtFixedRate(task, 0, LocalPreferences.getDataRefreshRate(), TimeUnit.SECONDS)
    }

    fun stop() {
        scheduledTask?.cancel(false)
        scheduledTask = null
        executor.remove(task)
    }

    /** A restart picks up a changed refresh rate, which is read only in start. */
    fun restart() {
        stop()
        start()
    }
}
