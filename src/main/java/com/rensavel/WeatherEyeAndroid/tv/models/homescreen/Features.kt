/*
 * Describes one home-screen feature tile: its type, its name, whether to show that name, a
 * background image and nested playlist details. Gson fills it from JSON, and parceling writes the
 * five fields in order, with the playlist delegated to its own Parcelable.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Features(
    @SerializedName("type")
    var type: String?,
    @SerializedName("name")
    var featureName: String?,
    @SerializedName("showName")
    var showName: Boolean,
    @SerializedName("backgroundImage")
    var backgroundImage: String?,
    @SerializedName("playlistInfo")
    var playlistInfo: PlaylistInfoFeatures?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readBoolean(),
        parcel.readString(),
        parcel.readParcelable(PlaylistInfoFeatures::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(featureName)
        parcel.writeBoolean(showName)
        parcel.writeString(backgroundImage)
        // A null playlist is written as a null marker and read back as null.
        parcel.writeParcelable(playlistInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Features> {
        override fun createFromParcel(parcel: Parcel): Features {
            return Features(parcel)
        }

        override fun newArray(size: Int): Array<Features?> {
            return arrayOfNulls(size)
        }
    }
}
