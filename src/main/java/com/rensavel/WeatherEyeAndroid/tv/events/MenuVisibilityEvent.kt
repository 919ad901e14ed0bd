/*
 * Holds visibility as an immutable Int rather than a Boolean.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class MenuVisibilityEvent(val visibility: Int)
