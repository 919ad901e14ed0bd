package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Asks for the info area to show the given card.
 */
data class UpdateInfoAreaEvent(var card: Card)
