/*
 * Describes the current conditions of a location as Gson reads them from JSON, and parcels them as
 * one JSON string. Every measurement is kept as a string, with its unit carried only in the JSON
 * key, such as _c, _kpa, _km or _kmh.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The current observation of a location.
 * Parcelled as its JSON form.
 */
data class Observation(
    @SerializedName("timestamp_gmt")
    var timeStampGmt: String? = null,
    @SerializedName("timestampApp_local")
    var timeStampAppLocal: String? = null,
    @SerializedName("temperature_c")
    var temperatureC: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("wxtext")
    var wxText: String? = null,
    @SerializedName("feelsLike_c")
    var feelsLikeC: String? = null,
    @SerializedName("humidity_percent")
    var humidityPercent: String? = null,
    @SerializedName("pressure_kpa")
    var pressureKpa: String? = null,
    @SerializedName("visibility_km")
    var visibilityKm: String? = null,
    @SerializedName("sunrise_time")
    var sunriseTime: String? = null,
    @SerializedName("sunset_time")
    var sunsetTime: String? = null,
    @SerializedName("windDirection")
    var windDirection: String? = null,
    @SerializedName("windDirText")
    var windDirText: String? = null,
    @SerializedName("windSpeed_kmh")
    var windSpeedKmh: String? = null,
    @SerializedName("windGustSpeed_kmh")
    var windGustSpeedKmh: String? = null,
    @SerializedName("ceiling_f")
    var ceilingF: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Values are written back exactly as received, so a number such as a temperature is never
        // converted here; a caller must parse it and handle null, since any missing key stays
        // null.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Observation> {
        /**
         * Gson rebuilds the object through the no-argument constructor that the all-default
         * properties provide.
         */
        override fun createFromParcel(parcel: Parcel): Observation =
            Gson().fromJson(parcel.readString(), Observation::class.java)

        override fun newArray(size: Int): Array<Observation?> = arrayOfNulls(size)
    }
}
