/*
 * Unlike the REST listeners, it has no onError to implement.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

/**
 * Listener for the server (NTP) time in UTC milliseconds. A failed look-up calls nothing.
 */
interface ServerTimeUtcListener {
    fun onServerTime(serverTime: Long)
}
