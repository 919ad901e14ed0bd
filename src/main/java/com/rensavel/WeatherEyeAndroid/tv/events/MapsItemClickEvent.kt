/*
 * Wraps one mutable String naming the clicked maps item.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class MapsItemClickEvent(
    var mapsItem: String
)
