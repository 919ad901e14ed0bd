package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Carries the key code of a key pressed in the main screen.
 */
data class KeyDownEvent(var keyCode: Int)
