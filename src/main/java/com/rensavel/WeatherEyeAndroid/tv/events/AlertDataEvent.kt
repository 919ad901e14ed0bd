package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Posted when fresh alert data has been stored.
 */
class AlertDataEvent
