/*
 * Pairs a category key with its Photo list; Gson parses it from JSON and the Parcelable methods
 * write and read the whole category as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.photos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A photo category and its photos.
 * Parcelled as its JSON form.
 */
data class ImageCategory(
    @SerializedName("categoryKey")
    var categoryKey: String? = null,
    @SerializedName("photos")
    var photos: List<Photo>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The photos are written inside this same string, so createFromParcel rebuilds them
        // together with the key.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ImageCategory> {
        override fun createFromParcel(parcel: Parcel): ImageCategory =
            Gson().fromJson(parcel.readString(), ImageCategory::class.java)

        override fun newArray(size: Int): Array<ImageCategory?> = arrayOfNulls(size)
    }
}
