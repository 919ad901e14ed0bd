/*
 * Holds one video from a Brightcove search reply; Gson maps its keys onto the properties and the
 * Parcelable methods pass it as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videosearch

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One video of a video-cloud search.
 * Parcelled as its JSON form.
 */
data class BrightcoveVideo(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("published_at")
    var timeStamp: String? = null,
    @SerializedName("thumbnail")
    var thumbnail: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The publish time comes from the JSON key "published_at" and is kept unparsed in
        // timeStamp, a string.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BrightcoveVideo> {
        override fun createFromParcel(parcel: Parcel): BrightcoveVideo =
            Gson().fromJson(parcel.readString(), BrightcoveVideo::class.java)

        override fun newArray(size: Int): Array<BrightcoveVideo?> = arrayOfNulls(size)
    }
}
