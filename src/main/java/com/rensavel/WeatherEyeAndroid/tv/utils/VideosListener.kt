/*
 * Success delivers the parsed VideosResponse; failures come through the inherited onError
 * callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosResponse

/**
 * Listener for the video categories.
 */
interface VideosListener : RensavelRestListener {
    fun onVideosReceived(videosResponse: VideosResponse)
}
