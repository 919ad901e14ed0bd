/*
 * Unwraps the response envelope by mapping the JSON key "PACKAGE" to WXData. It passes that one
 * nested object through a Parcel with writeParcelable and readParcelable.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WXDataResponse(
    @SerializedName("PACKAGE")
    var wxData: WXData?
) : Parcelable {
    /**
     * A null wxData that writeToParcel wrote comes back here as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WXData::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(wxData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WXDataResponse> {
        override fun createFromParcel(parcel: Parcel): WXDataResponse {
            return WXDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<WXDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
