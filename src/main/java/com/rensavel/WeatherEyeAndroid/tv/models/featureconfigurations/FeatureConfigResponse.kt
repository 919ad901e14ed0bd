/*
 * Models a feature configuration reply: a version string plus a list of disabled features. Gson
 * parses it, and parceling writes the version first and the list second.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.featureconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.DisabledFeatureItem

data class FeatureConfigResponse(
    @SerializedName("configVersion")
    var configVersion: String?,
    @SerializedName("disabled_features")
    var disabledFeatures: List<DisabledFeatureItem>?
    ) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createTypedArrayList(DisabledFeatureItem)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(configVersion)
        parcel.writeTypedList(disabledFeatures)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FeatureConfigResponse> {
        override fun createFromParcel(parcel: Parcel): FeatureConfigResponse {
            return FeatureConfigResponse(parcel)
        }

        override fun newArray(size: Int): Array<FeatureConfigResponse?> {
            return arrayOfNulls(size)
        }
    }
}
