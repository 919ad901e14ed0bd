/*
 * Describes one weather warning parsed by Gson, with its message, type and priority, and parcels
 * it as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One weather warning; priority is MODERATE, HIGH or SEVERE.
 * Parcelled as its JSON form.
 */
data class AlertEvent(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("displayName")
    var displayName: String? = null,
    @SerializedName("timestamp_gmt")
    var timestampGmt: String? = null,
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("priority")
    var priority: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // priority and type stay plain strings, and the time from "timestamp_gmt" is kept
        // unparsed, so any comparison or formatting is left to the caller.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AlertEvent> {
        override fun createFromParcel(parcel: Parcel): AlertEvent =
            Gson().fromJson(parcel.readString(), AlertEvent::class.java)

        override fun newArray(size: Int): Array<AlertEvent?> = arrayOfNulls(size)
    }
}
