package com.rensavel.WeatherEyeAndroid.tv.events

import androidx.leanback.widget.ImageCardView

/**
 * Carries the location card view (its tag is the card).
 */
data class LocationCardClickEvent(var imageCardView: ImageCardView)
