/*
 * Holds one account entry from the backend configuration JSON, mapped by Gson through the
 * serialized names, and lets it travel between Android components as a Parcelable. The secondary
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR hands
 * both to the platform.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Accounts(

	@SerializedName("accountId")
	var accountId: String?,

	@SerializedName("accountName")
	var accountName: String?,

	@SerializedName("locale")
	var locale: String?,

	@SerializedName("brightcovePolicyKey")
	var brightcovePolicyKey: String?,

	@SerializedName("isTranslationRequired")
	var isTranslationRequired: Boolean?,

	@SerializedName("translateToLocale")
	var translateToLocale: String?
) : Parcelable {
	/**
	 * The Boolean goes through readValue with a safe cast so that a null flag survives the round
	 * trip, just as readString returns null for a string written as null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
		parcel.readString()
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(accountId)
		parcel.writeString(accountName)
		parcel.writeString(locale)
		parcel.writeString(brightcovePolicyKey)
		parcel.writeValue(isTranslationRequired)
		parcel.writeString(translateToLocale)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<Accounts> {
		override fun createFromParcel(parcel: Parcel): Accounts {
			return Accounts(parcel)
		}

		override fun newArray(size: Int): Array<Accounts?> {
			return arrayOfNulls(size)
		}
	}
}
