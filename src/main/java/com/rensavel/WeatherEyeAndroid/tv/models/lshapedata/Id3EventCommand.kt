/*
 * Models an ID3 event command whose fields include a link to a previous event, a long duration and
 * a list of clip arguments. Gson maps these fields from JSON, and the command passes between
 * components as a Parcelable. Nested Id3Argument items are parceled through their own CREATOR, so
 * the argument list round-trips as typed objects.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Id3EventCommand(
    @SerializedName("type")
    var type: String?,

    @SerializedName("from_previous_event")
    var isFromPreviousEvent: String?,

    @SerializedName("previous_event_id3_id")
    var previousEventId3Id: String?,

    @SerializedName("template")
    var template: String?,

    @SerializedName("duration")
    var duration: Long,

    @SerializedName("args")
    var id3Arguments: List<Id3Argument>?
) : Parcelable {
    /**
     * This order must mirror writeToParcel: four strings, the long duration, then the typed
     * argument list, which comes back null if null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createTypedArrayList(Id3Argument)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(isFromPreviousEvent)
        parcel.writeString(previousEventId3Id)
        parcel.writeString(template)
        parcel.writeLong(duration)
        parcel.writeTypedList(id3Arguments)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Id3EventCommand> {
        override fun createFromParcel(parcel: Parcel): Id3EventCommand {
            return Id3EventCommand(parcel)
        }

        override fun newArray(size: Int): Array<Id3EventCommand?> {
            return arrayOfNulls(size)
        }
    }

}
