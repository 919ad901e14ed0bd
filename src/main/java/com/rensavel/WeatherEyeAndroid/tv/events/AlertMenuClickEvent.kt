/*
 * Wraps a mutable AlertMenuType choosing between the radar map and live player menus.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class AlertMenuClickEvent(
    var alertMenuType: AlertMenuType
) {
    enum class AlertMenuType {
        RADAR_MAP_MENU,
        LIVE_PLAYER_MENU
    }
}
