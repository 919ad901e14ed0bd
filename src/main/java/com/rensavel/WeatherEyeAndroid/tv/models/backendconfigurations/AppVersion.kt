/*
 * Holds a single version string parsed by Gson from the backend configuration; Android uses it for
 * both its forced and recommended entries.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppVersion(

	@SerializedName("version")
	var version: String?
) : Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readString()
	) {
	}

	/**
	 * A null version is written as such, and readString returns null for it.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(version)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AppVersion> {
		override fun createFromParcel(parcel: Parcel): AppVersion {
			return AppVersion(parcel)
		}

		override fun newArray(size: Int): Array<AppVersion?> {
			return arrayOfNulls(size)
		}
	}
}
