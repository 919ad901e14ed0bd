/*
 * Models the backend configuration response, which Gson maps from JSON keys such as "version",
 * "update" and "initialState", and makes the whole tree Parcelable. writeToParcel and the Parcel
 * constructor must handle the nine fields in the same order, because each read simply takes the
 * next value in the parcel. Nested parts use their own Parcelable code, and the widget states
 * travel as a typed list. The carriers JsonObject travels as JSON text, which Gson parses back on
 * read.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ConfigurationResponse(
    @SerializedName("version")
    var versionList: VersionList?,

    @SerializedName("brightcovePolicyKey")
    var brightcovePolicyKey: String?,

    @SerializedName("update")
    var update: AppUpdate?,

    @SerializedName("appFeatures")
    var appFeatures: AppFeatures?,

    @SerializedName("images")
    var images: ConfigImages?,

    @SerializedName("templateConfig")
    var templateConfig: TemplateConfig?,

    @SerializedName("initialState")
    var widgetsInitialState: List<WidgetState>?,

    @SerializedName("carriers")
    var carriers: JsonObject?,

    @SerializedName("brightcoveAccounts")
    var brightcoveAccounts: BcAccounts?

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(VersionList::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(AppUpdate::class.java.classLoader),
        parcel.readParcelable(AppFeatures::class.java.classLoader),
        parcel.readParcelable(ConfigImages::class.java.classLoader),
        parcel.readParcelable(TemplateConfig::class.java.classLoader),
        parcel.createTypedArrayList(WidgetState.CREATOR),
        // carriers travel through the parcel as their JSON text
        Gson().fromJson(parcel.readString(), JsonObject::class.java),
        parcel.readParcelable(BcAccounts::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(versionList, flags)
        parcel.writeString(brightcovePolicyKey)
        parcel.writeParcelable(update, flags)
        parcel.writeParcelable(appFeatures, flags)
        parcel.writeParcelable(images, flags)
        parcel.writeParcelable(templateConfig, flags)
        // Paired with createTypedArrayList(WidgetState.CREATOR) on read; a null list is written as
        // a length marker of -1 and comes back as null rather than as an empty list.
        parcel.writeTypedList(widgetsInitialState)
        // Kotlin's toString() on a null carriers value gives the text "null", and Gson parses that
        // back to null in the constructor, so a missing carriers object survives the round trip.
        parcel.writeString(carriers.toString())
        parcel.writeParcelable(brightcoveAccounts, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigurationResponse> {
        override fun createFromParcel(parcel: Parcel): ConfigurationResponse {
            return ConfigurationResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConfigurationResponse?> {
            return arrayOfNulls(size)
        }
    }
}
