package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

/**
 * An object to store data which are purposely translated or resolved for the UI
 */
data class LocatorMapDisplayData(
        var locationTitle: String?,
        var locationData1: String?,
        var locationData2: String?,
        var locationDataMapImageString: String?,
        var pinImageString: String?,
        var logoImageUrl: String?
)
