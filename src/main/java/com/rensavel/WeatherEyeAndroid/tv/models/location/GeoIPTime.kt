/*
 * GeoIPTime holds the local and UTC date and time, the offset, city, coordinates, country and IP
 * address for a lookup, as Gson maps them from JSON. All twelve fields stay strings, including
 * numeric ones such as unixTime and the coordinates, so callers have to do their own parsing. The
 * Parcel constructor and writeToParcel copy the fields in one fixed order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.location

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GeoIPTime(
        @SerializedName("localDate")
        var localDate: String?,
        @SerializedName("localTime")
        var localTime: String?,
        @SerializedName("utcOffset")
        var utcOffsetTime: String?,
        @SerializedName("utcDate")
        var utcDate: String?,
        @SerializedName("utcTime")
        var utcTime: String?,
        @SerializedName("unixTime")
        var unixTime: String?,
        @SerializedName("offset")
        var offset: String?,
        @SerializedName("cityName")
        var cityName: String?,
        @SerializedName("cityLat")
        var cityLat: String?,
        @SerializedName("cityLong")
        var cityLong: String?,
        @SerializedName("country")
        var country: String?,
        @SerializedName("ip")
        var ip: String?
) : Parcelable {

    /**
     * Every field is a string, so a mismatch with the write order would not fail. Values would
     * instead land in the wrong properties without any warning, for example cityLat taking the
     * value of cityLong.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * This sequence has to stay in step with the twelve reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localDate)
        parcel.writeString(localTime)
        parcel.writeString(utcOffsetTime)
        parcel.writeString(utcDate)
        parcel.writeString(utcTime)
        parcel.writeString(unixTime)
        parcel.writeString(offset)
        parcel.writeString(cityName)
        parcel.writeString(cityLat)
        parcel.writeString(cityLong)
        parcel.writeString(country)
        parcel.writeString(ip)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<GeoIPTime> {
        override fun createFromParcel(parcel: Parcel): GeoIPTime {
            return GeoIPTime(parcel)
        }

        override fun newArray(size: Int): Array<GeoIPTime?> {
            return arrayOfNulls(size)
        }
    }
}
