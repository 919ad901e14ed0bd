/*
 * Holds a single immutable Boolean visibility flag set at construction.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class LiveTvOverlayVisibilityEvent(val visibility: Boolean)
