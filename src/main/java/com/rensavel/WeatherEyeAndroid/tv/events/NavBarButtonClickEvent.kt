/*
 * Pairs a NavBarButtonType with a nullable destination string that has a default.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class NavBarButtonClickEvent(
    var navBarButtonType: NavBarButtonType,
    var destination: String? = ""
)
