/*
 * Holds one UV period entry whose two strings Gson maps from JSON keys. It is Parcelable so that
 * UVForecast can carry a typed list of these entries. The constructor must read n and then wxText,
 * the order that writeToParcel writes them.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UVPeriod(
    @SerializedName("n")
    var n: String?,
    @SerializedName("wx_text")
    var wxText: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(n)
        parcel.writeString(wxText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * UVForecast's createTypedArrayList uses this Creator to rebuild its periods.
     */
    companion object CREATOR : Parcelable.Creator<UVPeriod> {
        override fun createFromParcel(parcel: Parcel): UVPeriod {
            return UVPeriod(parcel)
        }

        override fun newArray(size: Int): Array<UVPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
