/*
 * Wraps the LShapeData found under the JSON key data so Gson can parse the top-level response, and
 * passes it through a Parcel as one nested Parcelable.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LShapeDataResponse (@SerializedName("data") var lShapeData: LShapeData?) : Parcelable{

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(LShapeData::class.java.classLoader)) {
    }

    /**
     * A null lShapeData is written as a null marker and comes back as null from readParcelable.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(lShapeData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LShapeDataResponse> {
        override fun createFromParcel(parcel: Parcel): LShapeDataResponse {
            return LShapeDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<LShapeDataResponse?> {
            return arrayOfNulls(size)
        }
    }

}
