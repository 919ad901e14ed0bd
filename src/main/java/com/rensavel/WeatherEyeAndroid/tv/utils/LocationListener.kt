/*
 * Success delivers a single Location; failures come through the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.location.Location

/**
 * Listener for one location.
 */
interface LocationListener : RensavelRestListener {
    fun onLocation(location: Location)
}
