/*
 * Groups the ticker, locator map, headline list and recommended-tile availability that Gson reads
 * from one JSON object, and makes the group Parcelable. Single nested objects go through
 * writeParcelable, which records the class name, so readParcelable needs a class loader; the
 * headline list goes through writeTypedList and is read back with the AutoScrollingTextData
 * creator. Read order must match write order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LShapeData(@SerializedName("ticker") var tickerData: AutoScrollingTextData?,
                      @SerializedName("locatormap") var locatorMap: LocatorMap?,
                      @SerializedName("headlines") var headlinesData: List<AutoScrollingTextData>?,
                      @SerializedName("recommendTiles") var recommendedTilesAvailability: RecommendedTilesAvailability?) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readParcelable(AutoScrollingTextData::class.java.classLoader),
            parcel.readParcelable(LocatorMap::class.java.classLoader),
            parcel.createTypedArrayList(AutoScrollingTextData),
            parcel.readParcelable(RecommendedTilesAvailability::class.java.classLoader)) {
    }

    /**
     * flags is passed on to the nested objects so their own writes see the same context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(tickerData, flags)
        parcel.writeParcelable(locatorMap, flags)
        parcel.writeTypedList(headlinesData)
        parcel.writeParcelable(recommendedTilesAvailability, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LShapeData> {
        override fun createFromParcel(parcel: Parcel): LShapeData {
            return LShapeData(parcel)
        }

        override fun newArray(size: Int): Array<LShapeData?> {
            return arrayOfNulls(size)
        }
    }
}
