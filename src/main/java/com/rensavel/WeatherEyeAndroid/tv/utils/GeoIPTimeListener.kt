/*
 * Success delivers the GeoIPTime result; failures come through the inherited onError callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.location.GeoIPTime

/**
 * Listener for the geo-IP look-up.
 */
interface GeoIPTimeListener : RensavelRestListener {
    fun onGeoIPTime(geoIPTime: GeoIPTime)
}
