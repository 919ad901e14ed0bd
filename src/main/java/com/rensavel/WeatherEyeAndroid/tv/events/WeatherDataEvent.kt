/*
 * Carries WXData that may be null, plus an error flag and message.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData

/**
 * hasError defaults to false and errorMessage to an empty, nullable string.
 */
data class WeatherDataEvent(var wxData: WXData?, var hasError: Boolean = false, var errorMessage: String? = "")
