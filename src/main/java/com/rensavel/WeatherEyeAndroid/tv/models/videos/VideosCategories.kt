/*
 * Holds a list of video categories together with two VideosAPITime values for expiration and
 * refresh time, as parsed from the JSON. Parcelling writes the two times and then the list, and
 * the parcel constructor reads them back in that order, using VideosCategory.CREATOR to rebuild
 * the list.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideosCategories(@SerializedName("ExpirationTime") var expirationTime: VideosAPITime?,
                  @SerializedName("RefreshTime") var refreshTime: VideosAPITime?,
                  @SerializedName("Categoires") var categories: List<VideosCategory>?
    ): Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<VideosAPITime>(VideosAPITime::class.java.classLoader),
            parcel.readParcelable<VideosAPITime>(VideosAPITime::class.java.classLoader),
            parcel.createTypedArrayList(VideosCategory.CREATOR)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(expirationTime, flags)
        parcel.writeParcelable(refreshTime, flags)
        // writeTypedList stores the list length before the items, and a null list is written as a
        // marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(categories)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideosCategories> {
        override fun createFromParcel(parcel: Parcel): VideosCategories {
            return VideosCategories(parcel)
        }

        override fun newArray(size: Int): Array<VideosCategories?> {
            return arrayOfNulls(size)
        }
    }
}
