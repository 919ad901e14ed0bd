/*
 * Carries two optional Long values, read by Gson from the "menu" and "playerControl" keys, and
 * passes them between Android components as a Parcelable whose read order mirrors its write order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TimeOnScreen(
    @SerializedName("menu")
    var menu: Long?,

    @SerializedName("playerControl")
    var playerControl: Long?,
): Parcelable {
    /**
     * Values come back as writeValue tagged them; the safe cast leaves a field null when the
     * stored value was null or not a Long.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Long
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(this.menu)
        parcel.writeValue(this.playerControl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TimeOnScreen> {
        override fun createFromParcel(parcel: Parcel): TimeOnScreen {
            return TimeOnScreen(parcel)
        }

        override fun newArray(size: Int): Array<TimeOnScreen?> {
            return arrayOfNulls(size)
        }
    }
}
