/*
 * Holds a UV forecast that Gson fills from JSON using each property's SerializedName key, and
 * carries it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * form a pair: the four strings and then the period list are written and read back in the same
 * fixed order. CREATOR sends parcel reads to that constructor.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UVForecast(
    @SerializedName("timestamp_gmt")
    var timeStampGmt: String?,
    @SerializedName("timestampApp_local")
    var timeStampAppLocal: String?,
    @SerializedName("forecastAdjusted_uv")
    var forecastedAdjustedUV: String?,
    @SerializedName("wx_text")
    var wxText: String?,
    @SerializedName("Period")
    var periods: List<UVPeriod>?
) :
    Parcelable {
    /**
     * The reads follow writeToParcel's order. The UVPeriod companion acts as the Creator for each
     * list element.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(UVPeriod)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(timeStampGmt)
        parcel.writeString(timeStampAppLocal)
        parcel.writeString(forecastedAdjustedUV)
        parcel.writeString(wxText)
        parcel.writeTypedList(periods)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UVForecast> {
        override fun createFromParcel(parcel: Parcel): UVForecast {
            return UVForecast(parcel)
        }

        override fun newArray(size: Int): Array<UVForecast?> {
            return arrayOfNulls(size)
        }
    }
}
