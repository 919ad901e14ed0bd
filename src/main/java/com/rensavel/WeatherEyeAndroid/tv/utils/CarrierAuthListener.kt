/*
 * Success passes the CarrierAuthResponse to onCarrierAuth; failures come through the inherited
 * onError callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.authlive.CarrierAuthResponse

/**
 * Listener for the carrier authentication answer.
 */
interface CarrierAuthListener : RensavelRestListener {
    fun onCarrierAuth(carrierAuthResponse: CarrierAuthResponse)
}
