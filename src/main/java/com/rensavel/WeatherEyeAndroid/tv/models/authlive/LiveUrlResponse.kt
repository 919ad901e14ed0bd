/*
 * Wraps the live stream URL returned by the backend; Gson parses it from JSON and the Parcelable
 * methods pass the object as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.authlive

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The live stream URL the backend hands out.
 * Parcelled as its JSON form.
 */
data class LiveUrlResponse(
    @SerializedName("url")
    var url: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are ignored; this is the only value written, and createFromParcel reads exactly
        // this string back.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LiveUrlResponse> {
        override fun createFromParcel(parcel: Parcel): LiveUrlResponse =
            Gson().fromJson(parcel.readString(), LiveUrlResponse::class.java)

        override fun newArray(size: Int): Array<LiveUrlResponse?> = arrayOfNulls(size)
    }
}
