/*
 * Wraps one optional version string, read by Gson from the "ver" key, and parcels it as a single
 * string so VersionList can nest it.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VersionItem(
    @SerializedName("ver")
    var version: String?
) : Parcelable {
    /**
     * readString returns null when null was written, matching the nullable field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionItem> {
        override fun createFromParcel(parcel: Parcel): VersionItem {
            return VersionItem(parcel)
        }

        override fun newArray(size: Int): Array<VersionItem?> {
            return arrayOfNulls(size)
        }
    }
}
