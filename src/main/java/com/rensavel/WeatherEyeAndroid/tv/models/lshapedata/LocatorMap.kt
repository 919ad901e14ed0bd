package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LocatorMap(@SerializedName("toggleTimer") var toggleTimer: String?,
                      @SerializedName("campaigns") var campaigns: HashMap<String, LocatorMapData>) : Parcelable {

    /**
     * The unchecked cast trusts that the map was written by writeToParcel below.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readHashMap(LocatorMapData::class.java.classLoader) as HashMap<String, LocatorMapData>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(toggleTimer)
        // The map travels as a parcel map, so each LocatorMapData value is written as the
        // Parcelable it is.
        parcel.writeMap(campaigns as Map<*, *>)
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
