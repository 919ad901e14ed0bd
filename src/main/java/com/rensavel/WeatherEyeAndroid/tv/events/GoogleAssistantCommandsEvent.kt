/*
 * Holds a required feature string plus nullable subtype and location strings.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class GoogleAssistantCommandsEvent(
    var feature: String,
    var subtype:String?,
    var location: String?
)
