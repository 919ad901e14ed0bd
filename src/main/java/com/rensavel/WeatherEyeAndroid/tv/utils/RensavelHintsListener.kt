/*
 * Success hands over the raw hints JSONObject; failures reach the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import org.json.JSONObject

/**
 * Listener for the hints JSON.
 */
interface RensavelHintsListener : RensavelRestListener {
    fun onHints(hints: JSONObject)
}
