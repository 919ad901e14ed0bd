/*
 * Represents a searchable or saved city: Gson reads it from JSON and the Parcelable methods send
 * the whole object between screens as one JSON string, which is how EditSearchedLocationActivity
 * receives it.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.location

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A city: its location code, names, coordinates and time zone; isPersisted marks a saved location.
 * Parcelled as its JSON form.
 */
data class Location(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("provCode")
    var provCode: String? = null,
    @SerializedName("provName")
    var provName: String? = null,
    @SerializedName("countryCode")
    var countryCode: String? = null,
    @SerializedName("countryName")
    var countryName: String? = null,
    @SerializedName("lat")
    var latitude: Double? = null,
    @SerializedName("long")
    var longitude: Double? = null,
    @SerializedName("timeZoneOlson")
    var timeZoneOlson: String? = null,
    @SerializedName("isPersisted")
    var isPersisted: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // isPersisted travels in the JSON too, so a receiver sees whether the location is saved;
        // the coordinates use the keys "lat" and "long".
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Location> {
        /**
         * Missing keys keep their defaults, null or false, because Gson starts from the
         * no-argument constructor.
         */
        override fun createFromParcel(parcel: Parcel): Location =
            Gson().fromJson(parcel.readString(), Location::class.java)

        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }
}
