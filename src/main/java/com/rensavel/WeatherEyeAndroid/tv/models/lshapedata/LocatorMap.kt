package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LocatorMap(@SerializedName("toggleTimer") var toggleTimer: String?,
                      @SerializedName("campaigns") var campaigns: HashMap<String, LocatorMapData>) : Parcelable {

    /**
     * The unchecked cast trusts that the map was written by writeToParcel below; readSerializable
     * returning null would throw here, since campaigns is non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readSerializable() as HashMap<String, LocatorMapData>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toggleTimer)
        // The map travels by Java serialization, so every LocatorMapData value must itself be
        // Serializable or writing fails.
        parcel.writeSerializable(campaigns as Serializable)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocatorMap> {
        override fun createFromParcel(parcel: Parcel): LocatorMap {
            return LocatorMap(parcel)
        }

        override fun newArray(size: Int): Array<LocatorMap?> {
            return arrayOfNulls(size)
        }
    }
}
