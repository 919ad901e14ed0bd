/*
 * VideosCategory is a homescreen video category that Gson fills from JSON, where the
 * SerializedName keys differ from some property names (for example "playlistInfo" goes to
 * videoModels and "array" goes to trendingVideoModels). It is also Parcelable, so it can be passed
 * between Android components. writeToParcel and the Parcel constructor form a matched pair that
 * handles the fields strictly by position.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class VideosCategory(
    @SerializedName("thumbnail")
    var thumbnail: String?,
    @SerializedName("backgroundImage")
    var backgroundImage: String?,
    @SerializedName("description")
    var categoryDescription: String?,
    @SerializedName("name")
    var categoryName: String?,
    @SerializedName("ShowName")
    var showName: Boolean,
    @SerializedName("hasSeason")
    var hasSeason: String?,
    @SerializedName("totalSeasons")
    var totalSeasons: String?,
    @SerializedName("playlistInfo")
    var videoModels: List<VideoModel>?,
    @SerializedName("playlistInfoSeasons")
    var playlistInfoSeasons: JsonObject?,
    @SerializedName("array")
    var trendingVideoModels: List<VideoModel>?
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readBoolean needs API level
     * 29 or above.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readBoolean(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(VideoModel.CREATOR),
        // The seasons object is stored as its JSON text
        Gson().fromJson(parcel.readString(), JsonObject::class.java),
        parcel.createTypedArrayList(VideoModel.CREATOR)
    )

    /**
     * Any change to the order here must also be made in the Parcel constructor, or every later
     * field will be read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(thumbnail)
        parcel.writeString(backgroundImage)
        parcel.writeString(categoryDescription)
        parcel.writeString(categoryName)
        parcel.writeBoolean(showName)
        parcel.writeString(hasSeason)
        parcel.writeString(totalSeasons)
        parcel.writeTypedList(videoModels)
        // Kotlin's toString on a nullable value gives the text "null" when playlistInfoSeasons is
        // null, so a string is always written.
        parcel.writeString(playlistInfoSeasons.toString())
        parcel.writeTypedList(trendingVideoModels)
    }

    override fun describeContents() = 0

    /**
     * Android locates this creator through the static field named CREATOR, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<VideosCategory> {
        override fun createFromParcel(parcel: Parcel): VideosCategory {
            return VideosCategory(parcel)
        }

        override fun newArray(size: Int): Array<VideosCategory?> {
            return arrayOfNulls(size)
        }
    }
}
