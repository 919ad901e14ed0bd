package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An object to house data within an LShape presentation
 */
data class LocatorMapData(

        /**
         * The locations shown on the locator map
         */
        @field:SerializedName("locations")
        var locationsList: List<LocatorMapLocation>?,

        /**
         * The image url of the map pin
         */
        @field:SerializedName("pin")
        var pinImageUrl: String?,

        /**
         * The image url of the logo
         */
        @field:SerializedName("logo")
        var logoImageUrl: String?

) : Parcelable {

    /**
     * Reads fields in the exact order writeToParcel writes them; Parcel has no field names, so
     * reordering either side misassigns the strings. A null list written by writeTypedList reads
     * back as null.
     */
    constructor(parcel: Parcel) : this(parcel.createTypedArrayList(LocatorMapLocation),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each location is written with its own writeToParcel, so LocatorMapLocation must stay
        // Parcelable and keep its own read and write order in step.
        parcel.writeTypedList(locationsList)
        parcel.writeString(pinImageUrl)
        parcel.writeString(logoImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocatorMapData> {
        override fun createFromParcel(parcel: Parcel): LocatorMapData {
            return LocatorMapData(parcel)
        }

        override fun newArray(size: Int): Array<LocatorMapData?> {
            return arrayOfNulls(size)
        }
    }
}
