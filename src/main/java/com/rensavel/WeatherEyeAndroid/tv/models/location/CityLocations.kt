/*
 * CityLocations groups a named set of Location entries, together with an optional row count, as
 * read by Gson. It can be parcelled, and its constructor reads the fields back in the order
 * writeToParcel writes them.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.location

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CityLocations(
    @SerializedName("name")
    var name: String?,
    @SerializedName("rowCount")
    var rowCount: Int?,
    @SerializedName("location")
    var location : List<Location>?
) : Parcelable {

    /**
     * readValue with a cast keeps a missing row count as null rather than turning it into zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.createTypedArrayList(Location))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(name)
            // writeValue also records the type, so a null rowCount survives the round trip.
            writeValue(rowCount)
            writeTypedList(location)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CityLocations> {
        override fun createFromParcel(parcel: Parcel): CityLocations {
            return CityLocations(parcel)
        }

        override fun newArray(size: Int): Array<CityLocations?> {
            return arrayOfNulls(size)
        }
    }
}
