/*
 * Describes one video from the feed: an id, a title, a timestamp string and four Enclosure links
 * for a large thumbnail, a small thumbnail, an MP4 file and an HLS stream. Gson fills the fields
 * from the annotated JSON keys. The Parcelable members let the object pass between Android
 * components by writing the seven fields in a fixed order and rebuilding them through CREATOR.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoModel(@SerializedName("Id") var id: String?,
              @SerializedName("Title") var title: String?,
              @SerializedName("Timestamp") var timestamp: String?,
              @SerializedName("ThumbNailEnclosure") var thumbNailEnclosure: Enclosure?,
              @SerializedName("SmallThumbNailEnclosure") var smallThumbNailEnclosure: Enclosure?,
              @SerializedName("Enclosure") var mp4Enclosure: Enclosure?,
              @SerializedName("HLS") var hlsEnclosure: Enclosure?) : Parcelable {

    /**
     * Fields are read in exactly the order writeToParcel writes them; swapping two lines would,
     * for example, put the title into id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable<Enclosure>(Enclosure::class.java.classLoader),
            parcel.readParcelable<Enclosure>(Enclosure::class.java.classLoader),
            parcel.readParcelable<Enclosure>(Enclosure::class.java.classLoader),
            parcel.readParcelable<Enclosure>(Enclosure::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(timestamp)
        // Each enclosure gets its own writeParcelable record, so a null link is still null after
        // reading.
        parcel.writeParcelable(thumbNailEnclosure, flags)
        parcel.writeParcelable(smallThumbNailEnclosure, flags)
        parcel.writeParcelable(mp4Enclosure, flags)
        parcel.writeParcelable(hlsEnclosure, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoModel> {
        override fun createFromParcel(parcel: Parcel): VideoModel {
            return VideoModel(parcel)
        }

        override fun newArray(size: Int): Array<VideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
