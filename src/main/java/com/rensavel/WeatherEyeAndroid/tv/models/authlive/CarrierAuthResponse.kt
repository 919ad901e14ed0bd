/*
 * Holds a carrier authentication answer parsed by Gson, and parcels it by writing and reading back
 * the whole object as a single JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.authlive

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The carrier's answer to an authentication call.
 * Parcelled as its JSON form.
 */
data class CarrierAuthResponse(
    @SerializedName("retrieved")
    var retrieved: Boolean = false,
    @SerializedName("carrier")
    var carrier: String? = null,
    @SerializedName("postalCode")
    var postalCode: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CarrierAuthResponse> {
        /**
         * Every property has a default, so Kotlin emits a no-argument constructor that Gson starts
         * from; a reply without "retrieved" comes out false.
         */
        override fun createFromParcel(parcel: Parcel): CarrierAuthResponse =
            Gson().fromJson(parcel.readString(), CarrierAuthResponse::class.java)

        override fun newArray(size: Int): Array<CarrierAuthResponse?> = arrayOfNulls(size)
    }
}
