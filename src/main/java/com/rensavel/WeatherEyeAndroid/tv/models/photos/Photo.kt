/*
 * Describes one user photo with its thumbnail and full-size image URLs and the uploader's name;
 * Gson fills it from JSON and the Parcelable methods pass it as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.photos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One user photo.
 * Parcelled as its JSON form.
 */
data class Photo(
    @SerializedName("photoId")
    var photoId: String? = null,
    @SerializedName("photoTitle")
    var photoTitle: String? = null,
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null,
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @SerializedName("userFirstName")
    var userFirstName: String? = null,
    @SerializedName("userLastName")
    var userLastName: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are ignored; all six properties go into this one string, and createFromParcel must
        // read it back as the only value.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo =
            Gson().fromJson(parcel.readString(), Photo::class.java)

        override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
    }
}
