/*
 * Success delivers the parsed ConfigurationResponse to onConfig; failures come through the
 * inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.ConfigurationResponse

/**
 * Listener for the backend configuration.
 */
interface BackendConfigListener : RensavelRestListener {
    fun onConfig(configurationResponse: ConfigurationResponse)
}
