/*
 * Holds one FAQ entry that Gson fills from snake_case JSON keys, and passes it through an Android
 * Parcel by writing three nullable strings in a fixed order. The Parcel constructor reads them
 * back in that same order.
 */
package com.rensavel.WeatherEyeAndroid.tv.models.faqs

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FaqsData (
    @SerializedName("faq_question")
    var faqQuestion: String?,
    @SerializedName("faq_answer")
    var faqAnswer: String?,
    @SerializedName("faq_hasVideo")
    var faqHasVideo: String?
) : Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them. Reordering either side
     * silently swaps question, answer and video values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(faqQuestion)
        parcel.writeString(faqAnswer)
        parcel.writeString(faqHasVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqsData> {
        override fun createFromParcel(parcel: Parcel): FaqsData {
            return FaqsData(parcel)
        }

        override fun newArray(size: Int): Array<FaqsData?> {
            return arrayOfNulls(size)
        }
    }

}
