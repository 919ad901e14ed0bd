package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Asks for the title search button to be shown or hidden.
 */
data class SearchButtonVisibilityChangeEvent(var isVisible: Boolean)
