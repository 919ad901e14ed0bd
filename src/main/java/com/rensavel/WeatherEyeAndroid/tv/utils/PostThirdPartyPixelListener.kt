/*
 * Success carries no payload; the callback only signals that the call finished.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

/**
 * Listener for a third-party pixel call.
 */
interface PostThirdPartyPixelListener : RensavelRestListener {
    fun onPostThirdPartyPixelResponse()
}
