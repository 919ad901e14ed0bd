/*
 * Success hands over the targeting as a raw JSONObject; failures reach the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import org.json.JSONObject

/**
 * Listener for the ad weather targeting JSON.
 */
interface AdsWeatherTargetingListener : RensavelRestListener {
    fun onAdsWeatherTargetingResponse(targeting: JSONObject)
}
