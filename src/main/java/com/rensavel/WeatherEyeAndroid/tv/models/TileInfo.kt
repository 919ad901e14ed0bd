/*
 * Carries one radar frame between screens: Gson fills url and epoch from JSON, and the Parcelable
 * methods write the whole object as one JSON string and read it back.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One radar frame: the tile URL pattern (with {quadkey}) and its time in epoch seconds.
 * Parcelled as its JSON form.
 */
data class TileInfo(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("epoch")
    var epoch: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<TileInfo> {
        /**
         * Reads back the single string writeToParcel wrote; a missing key stays null, the default
         * of the no-argument constructor Gson uses.
         */
        override fun createFromParcel(parcel: Parcel): TileInfo =
            Gson().fromJson(parcel.readString(), TileInfo::class.java)

        override fun newArray(size: Int): Array<TileInfo?> = arrayOfNulls(size)
    }
}
