/*
 * Holds one widget's display settings, parsed by Gson from the JSON keys in the annotations, and
 * flattens them into an Android Parcel and back. The four text settings stay strings, and the
 * images and clip settings are nested Parcelable objects.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WidgetConfig(
    @SerializedName(value = "layer")
    var layer: String?,
    @SerializedName(value = "timeOnScreen")
    var timeOnScreen: String?,
    @SerializedName(value = "toggleTimer")
    var toggleTimer: String?,
    @SerializedName(value = "scrollSpeed")
    var scrollSpeed: String?,
    @SerializedName(value = "images")
    var imagesConfig: WidgetImagesConfig?,
    @SerializedName(value = "clip")
    var clipConfig: WidgetClipConfig?,
) : Parcelable {
  /**
   * Reads the fields in exactly the order writeToParcel writes them, because a Parcel stores no
   * field names; reordering either side would put later values into the wrong fields.
   */
  constructor(parcel: Parcel) :
      this(
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readParcelable(WidgetImagesConfig::class.java.classLoader),
          parcel.readParcelable(WidgetClipConfig::class.java.classLoader))

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(layer)
    parcel.writeString(timeOnScreen)
    parcel.writeString(toggleTimer)
    parcel.writeString(scrollSpeed)
    // Each nested config is written with its class name, which the constructor resolves through
    // that class's loader. A null config reads back as null.
    parcel.writeParcelable(imagesConfig, flags)
    parcel.writeParcelable(clipConfig, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WidgetConfig> {
    override fun createFromParcel(parcel: Parcel): WidgetConfig {
      return WidgetConfig(parcel)
    }

    override fun newArray(size: Int): Array<WidgetConfig?> {
      return arrayOfNulls(size)
    }
  }
}
