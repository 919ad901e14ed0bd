/*
 * Enumerates six buttons; WATCHMORE_BUTTON lacks the NAVBARBUTTON_ prefix the others share.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

enum class NavBarButtonType {
    NAVBARBUTTON_HOME,
    NAVBARBUTTON_WEATHER,
    NAVBARBUTTON_LIVETV,
    NAVBARBUTTON_VOD,
    WATCHMORE_BUTTON,
    NAVBARBUTTON_PHOTOS
}
