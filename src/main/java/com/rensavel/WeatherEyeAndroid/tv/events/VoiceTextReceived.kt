/*
 * Wraps one non-null String of received voice text as an event.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class VoiceTextReceived(var text: String)
