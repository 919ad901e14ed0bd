/*
 * Wraps the groups of CityLocations a city look-up returns and parcels them as one JSON string via
 * Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.location

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The answer of a city look-up: groups of locations.
 * Parcelled as its JSON form.
 */
data class ProfileCityLocations(
    @SerializedName("cityLocations")
    var cityLocations: List<CityLocations> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProfileCityLocations> {
        /**
         * If the JSON has no "cityLocations" key, the list stays the empty default from the
         * no-argument constructor rather than null.
         */
        override fun createFromParcel(parcel: Parcel): ProfileCityLocations =
            Gson().fromJson(parcel.readString(), ProfileCityLocations::class.java)

        override fun newArray(size: Int): Array<ProfileCityLocations?> = arrayOfNulls(size)
    }
}
