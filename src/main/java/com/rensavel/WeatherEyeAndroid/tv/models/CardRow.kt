/*
 * Pairs a list of cards, empty by default, with an optional title.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

data class CardRow(var mCards: List<Card> = listOf(), var mTitle: String? = null)
