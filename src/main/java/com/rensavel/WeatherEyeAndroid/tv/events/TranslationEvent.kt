package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Holds a localized message string that may be null.
 */
data class TranslationEvent(var localizedMessage: String?)
