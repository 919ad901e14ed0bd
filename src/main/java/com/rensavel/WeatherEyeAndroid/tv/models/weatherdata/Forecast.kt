/*
 * Holds a forecast's list of Period entries and parcels it as one JSON string via Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A forecast: its periods.
 * Parcelled as its JSON form.
 */
data class Forecast(
    @SerializedName("Period")
    var periods: List<Period>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The periods are read from the capitalised JSON key "Period"; a lower-case key would
        // leave the list null.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Forecast> {
        override fun createFromParcel(parcel: Parcel): Forecast =
            Gson().fromJson(parcel.readString(), Forecast::class.java)

        override fun newArray(size: Int): Array<Forecast?> = arrayOfNulls(size)
    }
}
