/*
 * Keeps two tables that map an icon key to a drawable resource name, one for "obs" and one for
 * "fx", each in its own private SharedPreferences file. updateIconsMapping writes both tables from
 * JSON, and getOBSIcon and getFXIcon read a stored name and load the matching drawable. init must
 * run first, because the context and both preference handles are lateinit.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences

import org.json.JSONObject

object IconsPreferences {

    private const val OBS_KEY = "obs"
    private const val FX_KEY = "fx"
    private const val ICON_KEY = "icon"

    private lateinit var fxPrefs: SharedPreferences
    private lateinit var obsPrefs: SharedPreferences

    private val OBS_ICONS_FILE_NAME = LocalPreferences::class.java.`package`!!.name + ".obs"
    private val FX_ICONS_FILE_NAME = LocalPreferences::class.java.`package`!!.name + ".fx"

    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        obsPrefs = this.context.getSharedPreferences(OBS_ICONS_FILE_NAME, Context.MODE_PRIVATE)
        fxPrefs = this.context.getSharedPreferences(FX_ICONS_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The JSON must look like {"icon": {"obs": {...}, "fx": {...}}}. If any level is missing,
     * getJSONObject throws JSONException before anything is written.
     */
    fun updateIconsMapping(iconsMappingJson: JSONObject) {
        val iconsJson = iconsMappingJson.getJSONObject(ICON_KEY)

        val obsIconsJson = iconsJson.getJSONObject(OBS_KEY)
        val fxIconsJson = iconsJson.getJSONObject(FX_KEY)

        persistIconsMap(obsIconsJson, obsPrefs)
        persistIconsMap(fxIconsJson, fxPrefs)
    }

    private fun persistIconsMap(iconsMaps: JSONObject, prefsFile: SharedPreferences) {
        // Each key gets its own edit and apply, so the new entries are merged in and keys absent
        // from the new JSON keep their old names.
        iconsMaps.keys().forEach {
            prefsFile.edit().putString(it, iconsMaps.getString(it)).apply()
        }
    }

    fun getOBSIcon(iconKey: String?): Drawable? {
        return getDrawableIcon(iconKey, obsPrefs)
    }

    fun getFXIcon(iconKey: String?): Drawable? {
        return getDrawableIcon(iconKey, fxPrefs)
    }

    /**
     * A key that was never stored reads as an empty name. getIdentifier returns 0 when no drawable
     * in this package has the name.
     */
    private fun getIconID(iconKey: String?, prefs: SharedPreferences): Int? {
        return this.context.resources?.getIdentifier(
            prefs.getString(iconKey, ""),
            "drawable",
            this.context.packageName
        )
    }

    private fun getDrawableIcon(iconKey: String?, prefs: SharedPreferences): Drawable? {
        val iconID = getIconID(iconKey, prefs)

        // An id of 0 makes getDrawable throw, and the catch turns that into null, so an unknown
        // key yields no icon rather than an error.
        return try {
            this.context.getDrawable(iconID!!)
        } catch (e: Exception) {
            null
        }
    }
}
