/*
 * Carries an on/off flag and a video URL from the JSON keys enabled and videoUrl, parceled so it
 * can move between Android components. Both fields are written and read back in the same order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LShapeFeatureConfig(
    @SerializedName(value = "enabled")
    var enabled: Boolean?,
    @SerializedName(value = "videoUrl")
    var videoUrl: String?
) : Parcelable {
    /**
     * enabled goes through readValue so a null flag survives the round trip; the as? cast gives
     * null instead of throwing if the value read is not a Boolean.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(enabled)
        parcel.writeString(videoUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LShapeFeatureConfig> {
        override fun createFromParcel(parcel: Parcel): LShapeFeatureConfig {
            return LShapeFeatureConfig(parcel)
        }

        override fun newArray(size: Int): Array<LShapeFeatureConfig?> {
            return arrayOfNulls(size)
        }
    }

}
