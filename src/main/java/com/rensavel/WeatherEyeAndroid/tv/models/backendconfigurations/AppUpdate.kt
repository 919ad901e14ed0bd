/*
 * Wraps the platform section of the app update settings from the backend JSON. The nested
 * Platforms object is parcelled with writeParcelable and read back with the Platforms class
 * loader, null included.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppUpdate(

	@SerializedName("platform")
	var platform: Platforms?
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(Platforms::class.java.classLoader)
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(platform, flags)
	}

	/**
	 * Zero because no file descriptors are written.
	 */
	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AppUpdate> {
		override fun createFromParcel(parcel: Parcel): AppUpdate {
			return AppUpdate(parcel)
		}

		override fun newArray(size: Int): Array<AppUpdate?> {
			return arrayOfNulls(size)
		}
	}
}
