package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Posted when user activity in the title should restart the menu auto-close timer.
 */
class AutoCloseMenuTimerRestartEvent
