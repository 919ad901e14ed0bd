/*
 * Carries a media URL and an optional duration, filled from the JSON keys Url and Duration, and
 * writes both to a Parcel that the parcel constructor reads back in the same order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.videos

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Enclosure(@SerializedName("Url") var url: String?,
                          @SerializedName("Duration") var duration: Long? = null): Parcelable {
     constructor(parcel: Parcel) : this(
             parcel.readString(),
             parcel.readValue(Long::class.java.classLoader) as? Long) {
     }

     override fun writeToParcel(parcel: Parcel, flags: Int) {
          parcel.writeString(url)
          // writeValue tags the value with its type, so a null duration reads back as null.
          parcel.writeValue(duration)
     }

     override fun describeContents(): Int {
          return 0
     }

     companion object CREATOR : Parcelable.Creator<Enclosure> {
          override fun createFromParcel(parcel: Parcel): Enclosure {
               return Enclosure(parcel)
          }

          override fun newArray(size: Int): Array<Enclosure?> {
               return arrayOfNulls(size)
          }
     }
}
