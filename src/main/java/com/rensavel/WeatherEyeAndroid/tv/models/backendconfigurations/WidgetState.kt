/*
 * Holds a widget state's type and template name, read by Gson from the "type" and "template" keys,
 * and flattens both into a Parcel and back.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class WidgetState(
  @SerializedName(value = "type")
  val stateType: String?,
  @SerializedName(value = "template")
  val templateName: String?,
) : Parcelable {
  /**
   * The two strings must be read in the order writeToParcel writes them, type first, because a
   * Parcel keeps no field names.
   */
  constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(stateType)
    parcel.writeString(templateName)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WidgetState> {
    override fun createFromParcel(parcel: Parcel): WidgetState {
      return WidgetState(parcel)
    }

    override fun newArray(size: Int): Array<WidgetState?> {
      return arrayOfNulls(size)
    }
  }
}
