/*
 * Parses the photo category list, nested under imageCategories.imageCategoryList in the JSON, and
 * parcels the whole response as one JSON string via Gson.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.photos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The photo categories.
 * Parcelled as its JSON form.
 */
data class PhotosResponse(
    @SerializedName("imageCategories")
    var imageCategories: ImageCategories? = null
) : Parcelable {
    /** Holder of the category list. */
    data class ImageCategories(
        @SerializedName("imageCategoryList")
        var imageCategoryList: List<ImageCategory>? = null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        /**
         * The nested ImageCategories holder is not Parcelable itself; it is written inside this
         * string and rebuilt by createFromParcel.
         */
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PhotosResponse> {
        override fun createFromParcel(parcel: Parcel): PhotosResponse =
            Gson().fromJson(parcel.readString(), PhotosResponse::class.java)

        override fun newArray(size: Int): Array<PhotosResponse?> = arrayOfNulls(size)
    }
}
