/*
 * Holds a title plus lists of stories and messages that Gson fills from the JSON keys named in the
 * annotations, and flattens them into a Parcel so the object can pass between Android components.
 * The parcel constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AutoScrollingTextData(
    @SerializedName("title")
    var title: String?,

    @SerializedName("stories")
    var storiesList: List<String>?,

    @SerializedName("messages")
    var messagesList: List<String>?
) : Parcelable {
    /**
     * Reads one string, then two string lists, and a list that was written as null comes back
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(storiesList)
        parcel.writeStringList(messagesList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AutoScrollingTextData> {
        override fun createFromParcel(parcel: Parcel): AutoScrollingTextData {
            return AutoScrollingTextData(parcel)
        }

        override fun newArray(size: Int): Array<AutoScrollingTextData?> {
            return arrayOfNulls(size)
        }
    }

}
