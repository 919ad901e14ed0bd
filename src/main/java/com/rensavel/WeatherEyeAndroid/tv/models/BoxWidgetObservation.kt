/*
 * Holds one box widget's title, icon resource ID and value, all optional.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

data class BoxWidgetObservation(var title: String?, var iconResourceID: Int?, var value: String?)
