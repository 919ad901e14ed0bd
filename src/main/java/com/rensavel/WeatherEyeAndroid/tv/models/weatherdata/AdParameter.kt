/*
 * Holds a location's ad targeting value as one raw string from the "data" key and parcels it as a
 * JSON string via Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Ad targeting values of a location.
 * Parcelled as its JSON form.
 */
data class AdParameter(
    @SerializedName("data")
    var data: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are ignored; createFromParcel reads this one string back.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AdParameter> {
        override fun createFromParcel(parcel: Parcel): AdParameter =
            Gson().fromJson(parcel.readString(), AdParameter::class.java)

        override fun newArray(size: Int): Array<AdParameter?> = arrayOfNulls(size)
    }
}
