package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An object to house a location shown on the locator map
 */
data class LocatorMapLocation(

        /**
         * The title of the location
         */
        @field:SerializedName("title")
        var locationTitle: String?,

        /**
         * The first line of location data
         */
        @field:SerializedName("l1")
        var locationData1: String?,

        /**
         * The second line of location data
         */
        @field:SerializedName("l2")
        var locationData2: String?,


        /**
         * The image url of the location's map
         */
        @field:SerializedName("map")
        var locationDataMapUrl: String?

) : Parcelable {

    /**
     * Reads the four strings in the same order writeToParcel writes them: title, l1, l2, map.
     * Swapping any pair silently swaps values, since all four are the same type. Null strings
     * survive the round trip as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(locationTitle)
        parcel.writeString(locationData1)
        parcel.writeString(locationData2)
        parcel.writeString(locationDataMapUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Used by createTypedArrayList in LocatorMapData to rebuild each location, so the read order
     * here also governs that list.
     */
    companion object CREATOR : Parcelable.Creator<LocatorMapLocation> {
        override fun createFromParcel(parcel: Parcel): LocatorMapLocation {
            return LocatorMapLocation(parcel)
        }

        override fun newArray(size: Int): Array<LocatorMapLocation?> {
            return arrayOfNulls(size)
        }
    }
}
