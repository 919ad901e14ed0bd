/*
 * Wraps the single default image value from the JSON "default" key so Gson can parse it and
 * WidgetConfig can carry it inside a Parcel.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WidgetImagesConfig(
    @SerializedName(value = "default")
    var defaultImage: String?,
) : Parcelable {
  /**
   * A null string written by writeToParcel reads back as null.
   */
  constructor(parcel: Parcel) : this(parcel.readString())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(defaultImage)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WidgetImagesConfig> {
    override fun createFromParcel(parcel: Parcel): WidgetImagesConfig {
      return WidgetImagesConfig(parcel)
    }

    override fun newArray(size: Int): Array<WidgetImagesConfig?> {
      return arrayOfNulls(size)
    }
  }
}
