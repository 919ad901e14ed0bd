/*
 * Pairs the version entries for the "lshapeDictionary" and "weatherIcons" JSON keys, either of
 * which may be absent, and parcels them by nesting each VersionItem's own Parcelable form.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VersionList(
    @SerializedName("lshapeDictionary")
    var lShapeDictionaryVersion: VersionItem?,
    @SerializedName("weatherIcons")
    var weatherIconsVersion: VersionItem?,
) : Parcelable {
    /**
     * Reads lShapeDictionaryVersion first and weatherIconsVersion second, mirroring writeToParcel;
     * reordering either side swaps the two versions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(VersionItem::class.java.classLoader),
        parcel.readParcelable(VersionItem::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(this.lShapeDictionaryVersion, flags)
        parcel.writeParcelable(this.weatherIconsVersion, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VersionList> {
        override fun createFromParcel(parcel: Parcel): VersionList {
            return VersionList(parcel)
        }

        override fun newArray(size: Int): Array<VersionList?> {
            return arrayOfNulls(size)
        }
    }
}
