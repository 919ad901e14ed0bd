/*
 * Holds the text values of one weather period, as read from JSON by Gson, and lets them travel
 * between Android components in a Parcel. Gson fills the constructor properties using the key in
 * each SerializedName. writeToParcel flattens them into 27 strings. CREATOR rebuilds an instance
 * through the Parcel constructor, which must read those strings back in the same order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String, so numeric readings such as temperatureC or pressureKpa
 * keep the text form they had in the JSON, and a property Gson finds no value for stays null.
 * Parsing is left to whoever reads the field.
 */
data class Period(@SerializedName("n") var n: String?,
                  @SerializedName("period") var period: String?,
                  @SerializedName("timestamp_gmt") var timeStampGmt: String?,
                  @SerializedName("timestampApp_local") var timeStampAppLocal: String?,
                  @SerializedName("iconDay") var iconDay: String?,
                  @SerializedName("wxtextDay") var wxTextDay: String?,
                  @SerializedName("temperatureMin_c") var temperatureMinC: String?,
                  @SerializedName("temperatureMax_c") var temperatureMaxC: String?,
                  @SerializedName("temperature_c") var temperatureC: String?,
                  @SerializedName("icon") var icon: String?,
                  @SerializedName("wxtext") var wxText: String?,
                  @SerializedName("feelsLike_c") var feelsLikeC: String?,
                  @SerializedName("humidity_percent") var humidityPercent: String?,
                  @SerializedName("pressure_kpa") var pressureKpa: String?,
                  @SerializedName("visibility_km") var visibilityKm: String?,
                  @SerializedName("sunrise_time") var sunriseTime: String?,
                  @SerializedName("sunset_time") var sunsetTime: String?,
                  @SerializedName("windDirection") var windDirection: String?,
                  @SerializedName("windDirText") var windDirText: String?,
                  @SerializedName("windSpeed_kmh") var windSpeedKmh: String?,
                  @SerializedName("windGustSpeed_kmh") var windGustSpeedKmh: String?,
                  @SerializedName("pop_percent") var popPercent: String?,
                  @SerializedName("popDay_percent") var popDayPercent: String?,
                  @SerializedName("rain") var rain: String?,
                  @SerializedName("snow") var snow: String?,
                  @SerializedName("rain_range") var rainRange: String?,
                  @SerializedName("snow_range") var snowRange: String?) : Parcelable {
    // Reads the 27 strings by position, so the nth readString goes into the nth constructor
    // parameter. Adding, removing or reordering a property means changing this list and
    // writeToParcel together; otherwise every later value lands in the wrong field. A null written
    // by writeString reads back as null.
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }


    // Writes the properties in exactly constructor order, from n to snowRange. flags is not used,
    // since no nested Parcelable is written.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(n)
        parcel.writeString(period)
        parcel.writeString(timeStampGmt)
        parcel.writeString(timeStampAppLocal)
        parcel.writeString(iconDay)
        parcel.writeString(wxTextDay)
        parcel.writeString(temperatureMinC)
        parcel.writeString(temperatureMaxC)
        parcel.writeString(temperatureC)
        parcel.writeString(icon)
        parcel.writeString(wxText)
        parcel.writeString(feelsLikeC)
        parcel.writeString(humidityPercent)
        parcel.writeString(pressureKpa)
        parcel.writeString(visibilityKm)
        parcel.writeString(sunriseTime)
        parcel.writeString(sunsetTime)
        parcel.writeString(windDirection)
        parcel.writeString(windDirText)
        parcel.writeString(windSpeedKmh)
        parcel.writeString(windGustSpeedKmh)
        parcel.writeString(popPercent)
        parcel.writeString(popDayPercent)
        parcel.writeString(rain)
        parcel.writeString(snow)
        parcel.writeString(rainRange)
        parcel.writeString(snowRange)
    }

    // Zero declares that the parcel holds no file descriptors, which fits because only strings are
    // written.
    override fun describeContents(): Int {
        return 0
    }

    // Android looks for this object by the name CREATOR when it unparcels a Period, so the
    // companion must keep that name.
    companion object CREATOR : Parcelable.Creator<Period> {
        override fun createFromParcel(parcel: Parcel): Period {
            return Period(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; a size of zero gives an
         * empty array.
         */
        override fun newArray(size: Int): Array<Period?> {
            return arrayOfNulls(size)
        }
    }
}
