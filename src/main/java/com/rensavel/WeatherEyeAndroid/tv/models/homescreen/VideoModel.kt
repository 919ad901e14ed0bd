/*
 * Describes one home screen video with thumbnails and two playable sources, an MP4 enclosure and
 * an HLS one; Gson maps the JSON keys onto the properties and the Parcelable methods pass the
 * whole video as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A home screen video.
 * Parcelled as its JSON form.
 */
data class VideoModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("timestamp")
    var timestamp: String? = null,
    @SerializedName("smallThumbNailEnclosure")
    var smallThumbNailEnclosure: Enclosure? = null,
    @SerializedName("largeThumbNailEnclosure")
    var largeThumbNailEnclosure: Enclosure? = null,
    @SerializedName("enclosure")
    var mp4Enclosure: Enclosure? = null,
    @SerializedName("hls")
    var hlsEnclosure: Enclosure? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The JSON keys "enclosure" and "hls" land in mp4Enclosure and hlsEnclosure; each
        // Enclosure is written inside this string rather than through Parcelable code of its own.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VideoModel> {
        override fun createFromParcel(parcel: Parcel): VideoModel =
            Gson().fromJson(parcel.readString(), VideoModel::class.java)

        override fun newArray(size: Int): Array<VideoModel?> = arrayOfNulls(size)
    }
}
