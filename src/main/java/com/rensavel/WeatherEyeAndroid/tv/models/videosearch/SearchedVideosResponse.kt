/*
 * Wraps the BrightcoveVideo results of a video search and parcels the whole list as one JSON
 * string via Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videosearch

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The answer of a video-cloud search.
 * Parcelled as its JSON form.
 */
data class SearchedVideosResponse(
    @SerializedName("videos")
    var videos: List<BrightcoveVideo>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchedVideosResponse> {
        /**
         * A reply without a "videos" key leaves videos null, the constructor default, so callers
         * must handle null as well as an empty list.
         */
        override fun createFromParcel(parcel: Parcel): SearchedVideosResponse =
            Gson().fromJson(parcel.readString(), SearchedVideosResponse::class.java)

        override fun newArray(size: Int): Array<SearchedVideosResponse?> = arrayOfNulls(size)
    }
}
