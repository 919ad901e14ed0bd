/*
 * Wraps the selected WeatherCategoryType as a single, mutable event payload.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class WeatherCategoryTypeSelectEvent(var weatherCategoryType: WeatherCategoryType)
