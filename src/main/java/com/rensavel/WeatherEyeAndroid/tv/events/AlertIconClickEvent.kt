package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Posted when the alert ticker icon is clicked.
 */
class AlertIconClickEvent
