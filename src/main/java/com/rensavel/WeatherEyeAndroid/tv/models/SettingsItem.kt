/*
 * Holds one node of a settings tree whose settingsList children are themselves SettingsItem, so a
 * whole subtree travels together. Gson maps each JSON key through @SerializedName, and the
 * Parcelable methods reuse Gson to turn the item and all its nested children into one string.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One settings entry (a card, an option or a group): its id, dictionary title key, parent, icon and nested options; read from the raw settings JSON.
 * Parcelled as its JSON form.
 */
data class SettingsItem(
    @SerializedName("id")
    var id: String,
    @SerializedName("titleKey")
    var titleKey: String,
    @SerializedName("parentId")
    var parentId: String,
    @SerializedName("parentTitleKey")
    var parentTitleKey: String = "",
    @SerializedName("localImageResource")
    var localImageResource: String = "",
    @SerializedName("settingsList")
    var settingsList: MutableList<SettingsItem>? = null,
    @SerializedName("settingsItemValue")
    var settingsItemValue: String? = null,
    @SerializedName("settingsItemHasWebContent")
    var settingsItemHasWebContent: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Flags are ignored; the item, children included, is written as a single string, which
        // createFromParcel must read back as the only value.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SettingsItem> {
        override fun createFromParcel(parcel: Parcel): SettingsItem =
            Gson().fromJson(parcel.readString(), SettingsItem::class.java)

        override fun newArray(size: Int): Array<SettingsItem?> = arrayOfNulls(size)
    }
}
