/*
 * Pairs the forced and recommended AppVersion entries of the Android update settings, parsed by
 * Gson and passed between components as a Parcelable.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Android(

	@SerializedName("forced")
	var forced: AppVersion?,

	@SerializedName("recommended")
	var recommended: AppVersion?
) : Parcelable {
	/**
	 * Reads must follow the order of writeToParcel, forced before recommended, each with the
	 * AppVersion class loader; a null entry reads back as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(AppVersion::class.java.classLoader),
		parcel.readParcelable(AppVersion::class.java.classLoader)
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(forced, flags)
		parcel.writeParcelable(recommended, flags)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Android> {
		override fun createFromParcel(parcel: Parcel): Android {
			return Android(parcel)
		}

		override fun newArray(size: Int): Array<Android?> {
			return arrayOfNulls(size)
		}
	}
}
