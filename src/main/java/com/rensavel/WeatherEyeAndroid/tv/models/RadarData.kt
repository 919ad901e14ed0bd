/*
 * Carries radar tile data that Gson reads from the JSON keys update_time, update_epoch and latest,
 * and passes it between Android components as a Parcelable.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RadarData(@SerializedName("update_time") var update_time: String?, @SerializedName("update_epoch") var update_epoch: String?, @SerializedName("latest") var latest: List<TileInfo>?): Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and changing one order
     * without the other would misread the data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(TileInfo.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(update_time)
        parcel.writeString(update_epoch)
        parcel.writeTypedList(latest)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild RadarData objects and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RadarData> {
        override fun createFromParcel(parcel: Parcel): RadarData {
            return RadarData(parcel)
        }

        override fun newArray(size: Int): Array<RadarData?> {
            return arrayOfNulls(size)
        }
    }
}
