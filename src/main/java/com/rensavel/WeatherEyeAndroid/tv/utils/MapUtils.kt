package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

private const val LAYERNAME_RADAR: String = "radar"

private const val LAYERNAME_EURO_RADAR: String = "euro_radar"

private const val CENTRE_OF_ATLANTIC_OCEAN_POSITION = -20

private const val INTERNATIONAL_DATE_LINE_POSITION = 180

fun convertEpochTimetoLocalTime(epochTime: Long, location: Location): String {
    // Epoch seconds are scaled to milliseconds, so 1 becomes 1000 ms.
    return DateTime(epochTime * 1000, DateTimeZone.forID(location.timeZoneOlson)).toString()
}

//Longitudes from 20°W (centre of the Atlantic ocean) to 180°E use the euro radar layer,
//all other longitudes use the default radar layer
fun getLayerName(): String {
    // Throws if no current location is stored, because of the non-null assertion.
    val userCurrentLocation = LocalPreferences.getUserCurrentLocation()
    val longitude: Double = userCurrentLocation?.longitude.let { it }!!
    // The bounds are inclusive, so -20.0 and 180.0 both pick the euro layer. For example, -79.4
    // gives radar and 2.3 gives euro_radar.
    if (longitude >= CENTRE_OF_ATLANTIC_OCEAN_POSITION && longitude <= INTERNATIONAL_DATE_LINE_POSITION) {
        return LAYERNAME_EURO_RADAR
    } else {
        return LAYERNAME_RADAR
    }
}
