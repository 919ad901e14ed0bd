/*
 * Groups the timing settings Gson reads from a backend configuration: an optional nested
 * TimeOnScreen plus three required Long values. It parcels itself by handing the nested object to
 * TimeOnScreen's own Parcelable code and writing the Longs directly.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Timer(
    @SerializedName("timeOnScreen")
    var timeOnScreen: TimeOnScreen?,

    @SerializedName("dataRefresh")
    var dataRefresh: Long,

    @SerializedName("clearCache")
    var clearCache: Long,

    @SerializedName("timeOutApiSeconds")
    var timeOutApiSeconds: Long
) : Parcelable {
    /**
     * Reads in writeToParcel's order; swapping two readLong calls would silently exchange the Long
     * values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(TimeOnScreen::class.java.classLoader),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null timeOnScreen is written as a null marker, so readParcelable restores it as null.
        parcel.writeParcelable(this.timeOnScreen, flags)
        parcel.writeLong(this.dataRefresh)
        parcel.writeLong(this.clearCache)
        parcel.writeLong(this.timeOutApiSeconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Timer> {
        override fun createFromParcel(parcel: Parcel): Timer {
            return Timer(parcel)
        }

        override fun newArray(size: Int): Array<Timer?> {
            return arrayOfNulls(size)
        }
    }
}
