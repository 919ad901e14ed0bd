package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Posted when the location view (title or home screen) is clicked.
 */
class LocationViewClickEvent
