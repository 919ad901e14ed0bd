/*
 * Success delivers the parsed LShapeDataResponse; failures come through the inherited onError
 * callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse

/**
 * Listener for the L-shape data.
 */
interface LShapeDataListener : RensavelRestListener {
    fun onLShapeData(lShapeDataResponse: LShapeDataResponse)
}
