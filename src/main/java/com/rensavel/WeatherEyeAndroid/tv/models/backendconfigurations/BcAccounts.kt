/*
 * Bundles the default account with the list of Accounts entries from the backend JSON, parcelled
 * as one object.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BcAccounts(

	@SerializedName("defaultAccount")
	var defaultAccount: DefaultAccount?,

	@SerializedName("accounts")
	var accounts: List<Accounts>?
) : Parcelable {
	/**
	 * Reads the default account first, then rebuilds the list using the Accounts companion as
	 * creator; a null list written by writeTypedList comes back null.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(DefaultAccount::class.java.classLoader),
		parcel.createTypedArrayList(Accounts)
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(defaultAccount, flags)
		parcel.writeTypedList(accounts)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<BcAccounts> {
		override fun createFromParcel(parcel: Parcel): BcAccounts {
			return BcAccounts(parcel)
		}

		override fun newArray(size: Int): Array<BcAccounts?> {
			return arrayOfNulls(size)
		}
	}
}
