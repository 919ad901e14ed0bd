/*
 * Holds a feature's playlist as VideoModel objects and parcels it as one JSON string produced by
 * Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The videos of a feature.
 * Parcelled as its JSON form.
 */
data class PlaylistInfoFeatures(
    @SerializedName("playlist")
    var videoModels: List<VideoModel>? = null
) : Parcelable {

    /**
     * Gson writes the list under the JSON key "playlist", not the property name videoModels, so
     * renaming the property leaves the format unchanged.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PlaylistInfoFeatures> {
        override fun createFromParcel(parcel: Parcel): PlaylistInfoFeatures =
            Gson().fromJson(parcel.readString(), PlaylistInfoFeatures::class.java)

        override fun newArray(size: Int): Array<PlaylistInfoFeatures?> = arrayOfNulls(size)
    }
}
