package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.Card

/**
 * Pairs a Card with a toAdd Boolean flag in one event payload.
 */
data class VideoCardLongClickEvent(var card: Card, var toAdd: Boolean)
