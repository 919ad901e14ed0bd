/*
 * Success delivers the found videos as one list; failures come through the inherited onError.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel

/**
 * Listener for a video search.
 */
interface VideoSearchListener : RensavelRestListener {
    fun onSearchedVideo(videos: List<VideoModel>)
}
