/*
 * Describes media as one URL with small, medium and large variants plus an optional duration. Gson
 * reads it from JSON, and it travels through a Parcel as four strings followed by one type-tagged
 * value.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Enclosure(
    @SerializedName("url")
    var url: String?,

    @SerializedName("small")
    var small: String?,

    @SerializedName("medium")
    var medium: String?,

    @SerializedName("large")
    var large: String?,

    @SerializedName("Duration")
    var duration: Long? = null

): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(small)
        parcel.writeString(medium)
        parcel.writeString(large)
        // Must stay last, after the four strings, to match the read order above.
        parcel.writeValue(duration)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Enclosure> {
        override fun createFromParcel(parcel: Parcel): Enclosure {
            return Enclosure(parcel)
        }

        override fun newArray(size: Int): Array<Enclosure?> {
            return arrayOfNulls(size)
        }
    }
}
