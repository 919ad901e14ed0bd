/*
 * Uses the RefreshRateScheduler loop to fetch L-shape data through NetworkUtils on each run; a
 * success is saved to LocalPreferences and then announced on EventBus, a failure is announced with
 * no data.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.LShapeDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.LShapeDataListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Refreshes the L-shape (live TV overlay) data every refresh-rate seconds: stores it and posts an
 * LShapeDataEvent.
 */
object LShapeDataUpdateScheduler : RefreshRateScheduler() {
    override fun fetch(): Disposable? = NetworkUtils.getLShapeData(object : LShapeDataListener {
        override fun onLShapeData(lShapeDataResponse: LShapeDataResponse) {
            // Saved before the post, so a subscriber that reads LocalPreferences on the event
            // already finds the new data.
            LocalPreferences.setLShapeData(lShapeDataResponse)
            Timber.d("Scheduler got L-shape data")
            EventBus.getDefault().post(LShapeDataEvent(lShapeDataResponse))
        }

        override fun onError(t: Throwable) {
            // Posts null data with the error message instead.
            EventBus.getDefault().post(LShapeDataEvent(null, true, t.message))
            Timber.d("Scheduler failed to get L-shape data %s", t.message)
        }
    })
}
