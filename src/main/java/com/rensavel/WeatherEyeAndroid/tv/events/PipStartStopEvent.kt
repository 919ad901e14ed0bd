/*
 * Carries a request to start or stop picture-in-picture video, chosen by PipEventAction.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class PipStartStopEvent(var pipEventAction: PipEventAction){
    enum class PipEventAction{
        START_PIP_VIDEO,
        STOP_PIP_VIDEO
    }
}
