/*
 * Success passes the parsed HomeScreenResponse to onHomeScreenElementsReceived; failures come
 * through the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.HomeScreenResponse

/**
 * Listener for the home screen elements.
 */
interface HomeScreenListener : RensavelRestListener {
    fun onHomeScreenElementsReceived(homeScreenResponse: HomeScreenResponse)
}
