/*
 * Describes the live TV tile: Gson fills its thumbnail, name and description from JSON, and the
 * Parcelable methods write and read the whole tile as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The live TV tile of the home screen.
 * Parcelled as its JSON form.
 */
data class LiveTv(
    @SerializedName("thumbNail")
    var thumbNail: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LiveTv> {
        /**
         * A key missing from the parcelled JSON stays null, the default of the no-argument
         * constructor Gson uses.
         */
        override fun createFromParcel(parcel: Parcel): LiveTv =
            Gson().fromJson(parcel.readString(), LiveTv::class.java)

        override fun newArray(size: Int): Array<LiveTv?> = arrayOfNulls(size)
    }
}
