/*
 * Wraps one mutable String for the photos item, like MapsItemClickEvent.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class PhotosItemClickEvent(
    var photosItem: String
)
