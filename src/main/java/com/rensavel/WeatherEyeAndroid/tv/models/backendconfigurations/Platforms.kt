/*
 * Wraps the configuration under the JSON key android and parcels it by nesting that object's own
 * Parcelable form.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Platforms(
    @SerializedName(value = "android")
    var android: Android?
) : Parcelable {
    /**
     * readParcelable needs the Android class loader to find its CREATOR, and a null android
     * written by writeParcelable reads back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Android::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(android, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Platforms> {
        override fun createFromParcel(parcel: Parcel): Platforms {
            return Platforms(parcel)
        }

        override fun newArray(size: Int): Array<Platforms?> {
            return arrayOfNulls(size)
        }
    }

}
