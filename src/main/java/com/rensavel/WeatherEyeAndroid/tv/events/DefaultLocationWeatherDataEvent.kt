/*
 * Carries nullable WXData plus an error flag defaulting to false and an optional message.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData

data class DefaultLocationWeatherDataEvent(
    var wxData: WXData?,
    var hasError: Boolean = false,
    var errorMessage: String? = ""
)
