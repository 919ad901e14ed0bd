/*
 * Success delivers the LiveUrlResponse to onLiveUrl; failures come through the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.authlive.LiveUrlResponse

/**
 * Listener for the live stream URL.
 */
interface LiveUrlListener : RensavelRestListener {
    fun onLiveUrl(liveUrlResponse: LiveUrlResponse)
}
