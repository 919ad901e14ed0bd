/*
 * Describes one block of the home screen: Gson builds it with its VideosCategory and Features
 * lists and the nested LastCategory, and the Parcelable methods move the entire block, nested
 * objects included, as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One content block of the home screen: its video categories, the closing "watch more" category and features.
 * Parcelled as its JSON form.
 */
data class HomeScreenContent(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("videoCategories")
    var videoCategories: List<VideosCategory>? = null,
    @SerializedName("lastCategory")
    var lastCategory: LastCategory? = null,
    @SerializedName("features")
    var features: List<Features>? = null
) : Parcelable {
    /** The last tile of a content block. */
    data class LastCategory(
        @SerializedName("thumbNail")
        var thumbNail: String? = null,
        @SerializedName("destination")
        var destination: String? = null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        /**
         * LastCategory and the list elements are written inside this one string rather than
         * through Parcelable code of their own; createFromParcel must read it back as the only
         * value.
         */
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HomeScreenContent> {
        override fun createFromParcel(parcel: Parcel): HomeScreenContent =
            Gson().fromJson(parcel.readString(), HomeScreenContent::class.java)

        override fun newArray(size: Int): Array<HomeScreenContent?> = arrayOfNulls(size)
    }
}
