/*
 * Carries a nullable LShapeDataResponse plus error fields; it is not a data class, so equality is
 * by identity.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse

class LShapeDataEvent(
    var lShapeDataResponse: LShapeDataResponse?,
    var hasError: Boolean = false,
    var errorMessage: String? = ""
)
