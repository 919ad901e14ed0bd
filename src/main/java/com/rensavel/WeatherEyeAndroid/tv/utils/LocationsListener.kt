/*
 * Success delivers all matching locations as one list; failures come through the inherited
 * onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.location.Location

/**
 * Listener for a location search.
 */
interface LocationsListener : RensavelRestListener {
    fun onLocations(locations: List<Location>)
}
