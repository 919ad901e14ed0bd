/*
 * Holds the two image URLs from the backend configuration's images block, which Gson fills from
 * the "logo" and "intro_background" keys. It is Parcelable, so it can move between Android
 * components.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigImages(

    @SerializedName("logo")
    var logoURL: String?,

    @SerializedName("intro_background")
    var splashBackgroundURL: String?

) : Parcelable {

    /**
     * Reads the two strings in the same order that writeToParcel writes them, since a parcel
     * carries no field names; a null URL comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(logoURL)
        parcel.writeString(splashBackgroundURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigImages> {
        override fun createFromParcel(parcel: Parcel): ConfigImages {
            return ConfigImages(parcel)
        }

        override fun newArray(size: Int): Array<ConfigImages?> {
            return arrayOfNulls(size)
        }
    }
}
