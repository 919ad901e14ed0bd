/*
 * Wraps a single mutable Card, and data class equality compares that card.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.Card

data class CardClickEvent(
    var card: Card
)
