/*
 * Wraps the home screen categories parsed by Gson and parcels the whole tree as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The home screen elements.
 * Parcelled as its JSON form.
 */
data class HomeScreenResponse(
    @SerializedName("homeScreenCategories")
    var homeScreenCategories: HomeScreenCategories
) : Parcelable {

    /**
     * Flags are ignored; the whole response becomes a single string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HomeScreenResponse> {
        /**
         * Reads back the one string writeToParcel wrote and lets Gson rebuild homeScreenCategories
         * with everything below it.
         */
        override fun createFromParcel(parcel: Parcel): HomeScreenResponse =
            Gson().fromJson(parcel.readString(), HomeScreenResponse::class.java)

        override fun newArray(size: Int): Array<HomeScreenResponse?> = arrayOfNulls(size)
    }
}
