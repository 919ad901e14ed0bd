/*
 * Holds one account entry from the backend configuration, with its id, name, locale, policy key
 * and translation settings, as a Gson-mapped Parcelable. Every field defaults to null, so the
 * class also gets a no-argument constructor.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DefaultAccount(
    @SerializedName("accountId")
    var accountId: String? = null,

    @SerializedName("accountName")
    var accountName: String? = null,

    @SerializedName("locale")
    var locale: String? = null,

    @SerializedName("brightcovePolicyKey")
    var brightcovePolicyKey: String? = null,

    @SerializedName("isTranslationRequired")
    var isTranslationRequired: Boolean? = null,

    @SerializedName("translateToLocale")
    var translateToLocale: String? = null
) : Parcelable {
    /**
     * The nullable Boolean goes through readValue because Parcel has no nullable boolean read;
     * writeValue stores a type tag with the value, null included, and the as? Boolean cast turns a
     * null entry back into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()
    )

    /**
     * Field order must match the Parcel constructor: four strings, then the tagged Boolean, then
     * translateToLocale; swapping any two would shift every later read.
     */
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

    companion object CREATOR : Parcelable.Creator<DefaultAccount> {
        override fun createFromParcel(parcel: Parcel): DefaultAccount {
            return DefaultAccount(parcel)
        }

        override fun newArray(size: Int): Array<DefaultAccount?> {
            return arrayOfNulls(size)
        }
    }
}
