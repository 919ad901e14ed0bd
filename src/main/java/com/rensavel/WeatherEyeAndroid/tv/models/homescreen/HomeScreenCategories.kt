/*
 * Groups the home screen's live TV section, trending videos and a free-form JSON content object.
 * Gson fills all three from JSON. Parceling writes the two nested Parcelables and then the content
 * as JSON text.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.homescreen

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName

data class HomeScreenCategories(
    @SerializedName("liveTv")
    var liveTv: LiveTv?,
    @SerializedName("trending")
    var trending: VideosCategory?,
    @SerializedName("content")
    var content: JsonObject?
    ) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(LiveTv::class.java.classLoader),
        parcel.readParcelable(VideosCategory::class.java.classLoader),
        // content is written as its JSON text, so parse it back
        parcel.readString()?.let { JsonParser().parse(it) as? JsonObject }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(liveTv, flags)
        parcel.writeParcelable(trending, flags)
        // A null content becomes the text "null". That text parses to a JSON null, fails the
        // JsonObject cast and so reads back as null.
        parcel.writeString(content.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HomeScreenCategories> {
        override fun createFromParcel(parcel: Parcel): HomeScreenCategories {
            return HomeScreenCategories(parcel)
        }

        override fun newArray(size: Int): Array<HomeScreenCategories?> {
            return arrayOfNulls(size)
        }
    }
}
