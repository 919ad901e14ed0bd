/*
 * Carries one ID3 tag entry that Gson fills from JSON through the @SerializedName keys, and makes
 * it Parcelable. Writing and reading are positional: writeToParcel emits the nine properties in
 * declaration order and the Parcel constructor, reached via CREATOR, reads them back in the same
 * order, so adding or reordering a property means changing both.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Id3TagsData(@SerializedName("id3_tag_type") var id3TagType: String?,
                       @SerializedName("id3_id") var id3Id: String?,
                       @SerializedName("location_specific") var isLocationSpecific: String?,
                       @SerializedName("location_codes") var locationCodes: List<String>?,
                       @SerializedName("event_id3_id") var eventId3Id: String?,
                       @SerializedName("playoutTS") var playoutTS: String?,
                       @SerializedName("clearTimeCode") var clearTimeCode: String?,
                       @SerializedName("cmds") var id3Commands: List<Id3EventCommand>?,
                       @SerializedName("media") var id3MediaCommands: List<Id3MediaCommand>?) : Parcelable {

    /**
     * The list reads return null where a null list was written, so nullable lists survive the
     * round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Id3EventCommand),
            parcel.createTypedArrayList(Id3MediaCommand)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id3TagType)
        parcel.writeString(id3Id)
        parcel.writeString(isLocationSpecific)
        parcel.writeStringList(locationCodes)
        parcel.writeString(eventId3Id)
        parcel.writeString(playoutTS)
        parcel.writeString(clearTimeCode)
        // Typed lists carry no class names, so the constructor must pass the matching element
        // creators.
        parcel.writeTypedList(id3Commands)
        parcel.writeTypedList(id3MediaCommands)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field that this named companion
     * produces.
     */
    companion object CREATOR : Parcelable.Creator<Id3TagsData> {
        override fun createFromParcel(parcel: Parcel): Id3TagsData {
            return Id3TagsData(parcel)
        }

        override fun newArray(size: Int): Array<Id3TagsData?> {
            return arrayOfNulls(size)
        }
    }
}
