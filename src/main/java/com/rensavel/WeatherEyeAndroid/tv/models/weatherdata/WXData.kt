/*
 * Holds the full weather payload that Gson parses: observation, alerts, UV forecast, three
 * Forecast sections and ad parameters. It crosses component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same seven-field order, because the three
 * Forecast fields share one type and any shift would silently swap hourly, short-term and
 * long-term data. writeParcelable records each nested object's class so that readParcelable can
 * rebuild it with the given class loader.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.weatherdata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WXData(
    @SerializedName("Observation")
    var observation: Observation?,
    @SerializedName("Alert")
    var alert: List<Alert>?,
    @SerializedName("UVForecast")
    var uvForecast: UVForecast?,
    @SerializedName("Hourly")
    var hourly: Forecast?,
    @SerializedName("ShortTerm")
    var shortTerm: Forecast?,
    @SerializedName("LongTerm")
    var longTerm: Forecast?,
    @SerializedName("AdParam")
    var adParam: AdParameter?
) : Parcelable {
    /**
     * Alert's companion supplies the Creator for the alert list. The three Forecast reads fill
     * hourly, shortTerm and longTerm in that order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Observation::class.java.classLoader),
        parcel.createTypedArrayList(Alert),
        parcel.readParcelable(UVForecast::class.java.classLoader),
        parcel.readParcelable(Forecast::class.java.classLoader),
        parcel.readParcelable(Forecast::class.java.classLoader),
        parcel.readParcelable(Forecast::class.java.classLoader),
        parcel.readParcelable(AdParameter::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(observation, flags)
        parcel.writeTypedList(alert)
        parcel.writeParcelable(uvForecast, flags)
        parcel.writeParcelable(hourly, flags)
        parcel.writeParcelable(shortTerm, flags)
        parcel.writeParcelable(longTerm, flags)
        parcel.writeParcelable(adParam, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WXData> {
        override fun createFromParcel(parcel: Parcel): WXData {
            return WXData(parcel)
        }

        override fun newArray(size: Int): Array<WXData?> {
            return arrayOfNulls(size)
        }
    }
}
