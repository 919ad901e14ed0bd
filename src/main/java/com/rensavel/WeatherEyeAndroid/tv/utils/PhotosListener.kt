/*
 * Success delivers the parsed PhotosResponse; failures come through the inherited onError
 * callback.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.models.photos.PhotosResponse

/**
 * Listener for the photo categories.
 */
interface PhotosListener : RensavelRestListener {
    fun onPhotosReceived(photosResponse: PhotosResponse)
}
