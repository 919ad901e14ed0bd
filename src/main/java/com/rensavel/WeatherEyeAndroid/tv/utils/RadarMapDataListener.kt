/*
 * Success delivers the RadarData to onRadarMapData; failures come through the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.RadarData

/**
 * Listener for the latest radar layer data.
 */
interface RadarMapDataListener : RensavelRestListener {
    fun onRadarMapData(radarData: RadarData)
}
