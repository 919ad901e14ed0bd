/*
 * Carries three nullable tile flags that Gson fills from the JSON keys alertTile, radarTile and
 * trafficTile, and moves them between Android components as a Parcelable whose constructor reads
 * the flags back in the order writeToParcel writes them.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.lshapedata

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An object to house current LShape availability status for the 3 recommended tiles to be shown
 */
data class RecommendedTilesAvailability(

        @field:SerializedName("alertTile")
        var alertTile: Boolean?,

        @field:SerializedName("radarTile")
        var radarTile: Boolean?,

        @field:SerializedName("trafficTile")
        var trafficTile: Boolean?

) : Parcelable {
    /**
     * A flag written as null reads back as null, so the safe cast keeps an unknown availability
     * apart from false.
     */
    constructor(parcel: Parcel) : this(
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue accepts null flags, and the order alert, radar, traffic must match the
        // constructor's reads or the flags come back swapped.
        parcel.writeValue(alertTile)
        parcel.writeValue(radarTile)
        parcel.writeValue(trafficTile)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendedTilesAvailability> {
        override fun createFromParcel(parcel: Parcel): RecommendedTilesAvailability {
            return RecommendedTilesAvailability(parcel)
        }

        override fun newArray(size: Int): Array<RecommendedTilesAvailability?> {
            return arrayOfNulls(size)
        }
    }
}
