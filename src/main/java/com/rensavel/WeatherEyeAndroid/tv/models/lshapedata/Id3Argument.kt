/*
 * Describes one clip attached to an ID3 command: its identifiers, URL and campaign name, which
 * Gson fills from snake_case JSON keys. It travels between Android components as a Parcelable. The
 * four strings are written and read in one fixed order, so a new field must be added to both the
 * constructor and writeToParcel.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Id3Argument(
    @SerializedName("clip_id")
    var clipId: String?,
    @SerializedName("clip_url")
    var clipUrl: String?,
    @SerializedName("media_id3_id")
    var mediaId3Id: String?,
    @SerializedName("campaign_name")
    var campaignName: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clipId)
        parcel.writeString(clipUrl)
        parcel.writeString(mediaId3Id)
        parcel.writeString(campaignName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin exposes this companion as the static CREATOR field, which Parcel and
     * createTypedArrayList(Id3Argument) use to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<Id3Argument> {
        override fun createFromParcel(parcel: Parcel): Id3Argument {
            return Id3Argument(parcel)
        }

        override fun newArray(size: Int): Array<Id3Argument?> {
            return arrayOfNulls(size)
        }
    }

}
