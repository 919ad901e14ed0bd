/*
 * Wraps the video categories parsed by Gson and parcels them, with everything nested below, as one
 * JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The video categories.
 * Parcelled as its JSON form.
 */
data class VideosResponse(
    @SerializedName("videosCategories")
    var videosCategories: VideosCategories
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are ignored; the response becomes a single string.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideosResponse> {
        /**
         * Reads back the one string writeToParcel wrote; Gson rebuilds videosCategories from it.
         */
        override fun createFromParcel(parcel: Parcel): VideosResponse =
            Gson().fromJson(parcel.readString(), VideosResponse::class.java)

        override fun newArray(size: Int): Array<VideosResponse?> = arrayOfNulls(size)
    }
}
