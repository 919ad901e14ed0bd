/*
 * Represents one named row of videos, tagged as a playlist, recommended or general category. The
 * list comes from the JSON key array and the name from Name. The type has no JSON key and defaults
 * to CATEGORY_GENERAL. Parcelling writes the list, the name and the type name in that order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideosCategory(@SerializedName("array") var videoModels: List<VideoModel>?,
                          @SerializedName("Name") var categoryName: String?,
                          var videosCategoryType: VideosCategoryType? = VideosCategoryType.CATEGORY_GENERAL) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(VideoModel.CREATOR),
            parcel.readString(),
            VideosCategoryType.valueOf(parcel.readString() ?: VideosCategoryType.CATEGORY_GENERAL.name)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(videoModels)
        parcel.writeString(categoryName)
        // A missing type is stored as the general category
        parcel.writeString(videosCategoryType?.name ?: VideosCategoryType.CATEGORY_GENERAL.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class VideosCategoryType {
        CATEGORY_PLAYLIST,
        CATEGORY_RECOMMENDED,
        CATEGORY_GENERAL
    }

    companion object CREATOR : Parcelable.Creator<VideosCategory> {
        override fun createFromParcel(parcel: Parcel): VideosCategory {
            return VideosCategory(parcel)
        }

        override fun newArray(size: Int): Array<VideosCategory?> {
            return arrayOfNulls(size)
        }
    }
}
