/*
 * Success hands over the raw mapping JSONObject; failures reach the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import org.json.JSONObject

/**
 * Listener for the weather icons mapping JSON.
 */
interface IconsMappingListener : RensavelRestListener {
    fun onIconsMapping(iconsMapping: JSONObject)
}
