/*
 * Success delivers the parsed FeatureConfigResponse to onFeatureConfig; failures come through the
 * inherited onError callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.featureconfigurations.FeatureConfigResponse

/**
 * Listener for the feature configuration.
 */
interface FeatureConfigListener : RensavelRestListener {
    fun onFeatureConfig(featureConfigResponse: FeatureConfigResponse)
}
