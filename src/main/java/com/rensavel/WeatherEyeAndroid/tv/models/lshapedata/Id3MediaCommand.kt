/*
 * Models an ID3 media command with a type, a template, an integer duration and clip arguments,
 * which Gson parses from JSON and which is parceled for transfer between Android components.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Id3MediaCommand(
    @SerializedName("type")
    var type: String?,

    @SerializedName("template")
    var template: String?,

    @SerializedName("duration")
    var duration: Int,

    @SerializedName("args")
    var id3Arguments: List<Id3Argument>?
) : Parcelable {
    /**
     * Reads two strings, the int duration and the typed Id3Argument list in the order
     * writeToParcel writes them. Reading any field out of order would shift every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(Id3Argument)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(template)
        parcel.writeInt(duration)
        parcel.writeTypedList(id3Arguments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Id3MediaCommand> {
        override fun createFromParcel(parcel: Parcel): Id3MediaCommand {
            return Id3MediaCommand(parcel)
        }

        override fun newArray(size: Int): Array<Id3MediaCommand?> {
            return arrayOfNulls(size)
        }
    }

}
