/*
 * Holds a template's per-widget settings, read from JSON keys by Gson and passed between Android
 * components as a Parcelable. Each of the twenty nullable properties is one widget's WidgetConfig,
 * and a key missing from the JSON leaves that property null. The Parcel constructor must read the
 * properties in exactly the order writeToParcel writes them, so a property added, removed or moved
 * has to be changed in the constructor argument list and in writeToParcel together.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equals, hashCode and copy cover all twenty properties; because they are var, a
 * copy shares the same WidgetConfig objects until one is reassigned.
 */
data class TemplateConfig (
    @SerializedName("alerts")
    var alerts: WidgetConfig?,

    @SerializedName("bannerimage")
    var bannerimage: WidgetConfig?,

    @SerializedName("bannervideo")
    var bannervideo: WidgetConfig?,

    @SerializedName("citydata")
    var citydata: WidgetConfig?,

    @SerializedName("cityforecast")
    var cityforecast: WidgetConfig?,

    @SerializedName("cityobservation")
    var cityobservation: WidgetConfig?,

    @SerializedName("forecastbanner")
    var forecastbanner: WidgetConfig?,

    @SerializedName("headlines")
    var headlines: WidgetConfig?,

    @SerializedName("locatormap")
    var locatormap: WidgetConfig?,

    @SerializedName("lshape")
    var lshape: WidgetConfig?,

    @SerializedName("lshapedeepbg")
    var lshapedeepbg: WidgetConfig?,

    @SerializedName("lshapetakeover")
    var lshapetakeover: WidgetConfig?,

    @SerializedName("smedia")
    var smedia: WidgetConfig?,

    @SerializedName("sponsorgeneric")
    var sponsorgeneric: WidgetConfig?,

    @SerializedName("stationid")
    var stationid: WidgetConfig?,

    @SerializedName("ticker")
    var ticker: WidgetConfig?,

    @SerializedName("tickerimage")
    var tickerimage: WidgetConfig?,

    @SerializedName("tickervideo")
    var tickervideo: WidgetConfig?,

    @SerializedName("weatherSensitive")
    var weatherSensitive: WidgetConfig?,

    @SerializedName("x3boxes")
    var x3boxes: WidgetConfig?
) : Parcelable {

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds a TemplateConfig from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<TemplateConfig> {
        /**
         * Hands off to the secondary constructor, which reads the twenty values from the parcel's
         * current position.
         */
        override fun createFromParcel(parcel: Parcel): TemplateConfig {
            return TemplateConfig(parcel)
        }

        /**
         * Android fills the slots after the array comes back, so every element starts as null.
         */
        override fun newArray(size: Int): Array<TemplateConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The first readParcelable yields alerts and the last yields x3boxes, which matches
     * writeToParcel; a property written as null is read back as null. WidgetConfig's class loader
     * is passed so the WidgetConfig creator can be found when each nested value is rebuilt.
     */
    constructor(parcel: Parcel) : this(
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader)),
            (parcel.readParcelable<WidgetConfig>(WidgetConfig::class.java.classLoader))
    ) {
    }

    /**
     * Writes the properties in declaration order; writeParcelable takes null and writes a marker,
     * so widgets with no settings survive the round trip as null. The flags are passed down
     * unchanged to each nested WidgetConfig.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(alerts, flags)
        parcel.writeParcelable(bannerimage, flags)
        parcel.writeParcelable(bannervideo, flags)
        parcel.writeParcelable(citydata, flags)
        parcel.writeParcelable(cityforecast, flags)
        parcel.writeParcelable(cityobservation, flags)
        parcel.writeParcelable(forecastbanner, flags)
        parcel.writeParcelable(headlines, flags)
        parcel.writeParcelable(locatormap, flags)
        parcel.writeParcelable(lshape, flags)
        parcel.writeParcelable(lshapedeepbg, flags)
        parcel.writeParcelable(lshapetakeover, flags)
        parcel.writeParcelable(smedia, flags)
        parcel.writeParcelable(sponsorgeneric, flags)
        parcel.writeParcelable(stationid, flags)
        parcel.writeParcelable(ticker, flags)
        parcel.writeParcelable(tickerimage, flags)
        parcel.writeParcelable(tickervideo, flags)
        parcel.writeParcelable(weatherSensitive, flags)
        parcel.writeParcelable(x3boxes, flags)
    }

    /**
     * Returns 0, so the parcel is declared to carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
