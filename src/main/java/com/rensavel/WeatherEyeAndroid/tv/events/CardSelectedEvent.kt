package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Carries the card that got the focus.
 */
data class CardSelectedEvent(var card: Card)
