package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Posted when the browse menu (headers) opens or closes.
 */
data class MenuTransitionEvent(var withHeaders: Boolean)
