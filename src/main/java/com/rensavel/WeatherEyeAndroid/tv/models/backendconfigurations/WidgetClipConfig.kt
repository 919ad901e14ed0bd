/*
 * Holds one optional clip string that Gson fills from the JSON key "default" into defaultClip, and
 * parcels it as a single string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WidgetClipConfig(
    @SerializedName("default")
    var defaultClip: String?,
): Parcelable {
    /**
     * A null defaultClip survives the round trip, since readString returns null when writeString
     * stored null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.defaultClip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetClipConfig> {
        override fun createFromParcel(parcel: Parcel): WidgetClipConfig {
            return WidgetClipConfig(parcel)
        }

        override fun newArray(size: Int): Array<WidgetClipConfig?> {
            return arrayOfNulls(size)
        }
    }
}
