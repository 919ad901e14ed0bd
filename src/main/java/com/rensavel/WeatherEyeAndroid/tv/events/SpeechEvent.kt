/*
 * Wraps one SpeechEventType value, with equality and copy from the data class.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class SpeechEvent(var eventType: SpeechEventType)
