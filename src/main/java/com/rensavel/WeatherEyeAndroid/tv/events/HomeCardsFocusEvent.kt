/*
 * Wraps one mutable Card, in the same shape as CardClickEvent.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.Card

data class HomeCardsFocusEvent(
    var card: Card
)
