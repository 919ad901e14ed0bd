/*
 * Wraps the clicked SettingsItem as a single, mutable event payload.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem

data class SettingsItemClickEvent(var settingsItem: SettingsItem)
