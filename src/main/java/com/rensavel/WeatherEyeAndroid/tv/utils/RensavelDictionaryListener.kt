/*
 * Success hands over the raw dictionary JSONObject; failures reach the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import org.json.JSONObject

/**
 * Listener for the dictionary JSON.
 */
interface RensavelDictionaryListener : RensavelRestListener {
    fun onDictionary(dictionary: JSONObject)
}
