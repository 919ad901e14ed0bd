/*
 * Success delivers the WXData with the location code it belongs to, which the signature allows to
 * be null.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData

/**
 * Listener for the weather data of a location.
 */
interface WeatherDataListener : RensavelRestListener {
    fun onWeatherData(weatherData: WXData, locationCode: String?)
}
