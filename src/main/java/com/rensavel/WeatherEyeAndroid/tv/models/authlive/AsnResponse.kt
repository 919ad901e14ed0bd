/*
 * Models an IP-to-network look-up: Gson fills the nested Connection from the "connection" object,
 * and the Parcelable methods move the whole response as one JSON string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.authlive

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * The ASN look-up of an IP address.
 * Parcelled as its JSON form.
 */
data class AsnResponse(
    @SerializedName("connection")
    var connection: Connection? = null
) : Parcelable {
    /** The network the address belongs to. */
    data class Connection(
        @SerializedName("asn")
        var asn: Long? = null,
        @SerializedName("org")
        var org: String? = null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        /**
         * Connection is not Parcelable itself; it travels inside this JSON string, so it can only
         * be parcelled as part of an AsnResponse.
         */
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AsnResponse> {
        override fun createFromParcel(parcel: Parcel): AsnResponse =
            Gson().fromJson(parcel.readString(), AsnResponse::class.java)

        override fun newArray(size: Int): Array<AsnResponse?> = arrayOfNulls(size)
    }
}
