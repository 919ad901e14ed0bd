/*
 * Holds a location's list of AlertEvent warnings, parsed by Gson and parcelled, events included,
 * as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The weather warnings of a location.
 * Parcelled as its JSON form.
 */
data class Alert(
    @SerializedName("events")
    var events: List<AlertEvent>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Alert> {
        /**
         * A reply with no "events" key gives a null list rather than an empty one.
         */
        override fun createFromParcel(parcel: Parcel): Alert =
            Gson().fromJson(parcel.readString(), Alert::class.java)

        override fun newArray(size: Int): Array<Alert?> = arrayOfNulls(size)
    }
}
