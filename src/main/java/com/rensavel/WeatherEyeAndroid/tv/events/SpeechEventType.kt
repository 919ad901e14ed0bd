/*
 * Only two recognizer states are modelled; any other state has no constant here.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Speech recognizer states that the search screen reacts to.
 */
enum class SpeechEventType {
    READY_FOR_SPEECH,
    ERROR
}
