/*
 * Holds one entry that Gson fills from the JSON keys name, device and locale, and lets it pass
 * between Android components as a Parcelable. The Parcel constructor must read fields in the order
 * writeToParcel writes them, and CREATOR is what the platform calls to rebuild instances.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DisabledFeatureItem(
    @SerializedName(value = "name")
    var name: String?,
    @SerializedName(value = "device")
    var devices: List<String>?,
    @SerializedName(value = "locale")
    var locales: List<String>?
): Parcelable {
    /**
     * Mirrors writeToParcel's order; a null list written by writeStringList comes back as null
     * from createStringArrayList.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeStringList(devices)
        parcel.writeStringList(locales)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DisabledFeatureItem> {
        override fun createFromParcel(parcel: Parcel): DisabledFeatureItem {
            return DisabledFeatureItem(parcel)
        }

        override fun newArray(size: Int): Array<DisabledFeatureItem?> {
            return arrayOfNulls(size)
        }
    }

}
