/*
 * Describes a field named by the JSON key name with a non-null mandatory flag, made Parcelable
 * with a matching write and read order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommendedField(
    @SerializedName(value = "name")
    var name: String?,
    @SerializedName(value = "mandatory")
    var mandatory: Boolean
) : Parcelable {
    /**
     * mandatory travels as an int: writeToParcel stores 1 for true and 0 for false, and any value
     * other than 1 reads back as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt() == 1
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (mandatory) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendedField> {
        override fun createFromParcel(parcel: Parcel): RecommendedField {
            return RecommendedField(parcel)
        }

        override fun newArray(size: Int): Array<RecommendedField?> {
            return arrayOfNulls(size)
        }
    }

}
