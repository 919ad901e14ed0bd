/*
 * Each REST listener here extends it and adds one success callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

/**
 * Base of the REST listeners: a failed call ends in [onError] with its cause.
 */
interface RensavelRestListener {
    fun onError(t: Throwable)
}
