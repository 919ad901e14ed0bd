/*
 * Wraps one nullable numeric time read from the JSON key Value, and passes it through a Parcel as
 * a single tagged entry.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideosAPITime(@SerializedName("Value") var value: Long?): Parcelable {
    /**
     * readValue returns null when null was written, and the safe cast also gives null for any
     * entry that is not a Long.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Long::class.java.classLoader) as? Long) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideosAPITime> {
        override fun createFromParcel(parcel: Parcel): VideosAPITime {
            return VideosAPITime(parcel)
        }

        override fun newArray(size: Int): Array<VideosAPITime?> {
            return arrayOfNulls(size)
        }
    }
}
