/*
 * Keeps hint strings in one private SharedPreferences file per language-country code and reads
 * back the one for the current locale. init must run first, because every read and write goes
 * through the lateinit context. updateHints stores the strings from a JSON object grouped by
 * language-country code. getStringLocale looks up a key in the file for the locale that
 * DictionaryPreferences reports, so it only finds strings stored under that same locale code.
 */
package com.rensavel.WeatherEyeAndroid.tv

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject

object HintsPreferences {

    /**
     * The `!!` throws if the class has no package; here it yields
     * "com.rensavel.WeatherEyeAndroid.tv".
     */
    private val FILE_NAME = this::class.java.`package`!!.name
    private val HINTS_FILES_PREFIX = "$FILE_NAME.Hints"
    /**
     * These keys are passed to getStringLocale, which finds text only if updateHints stored a
     * string under the same key for the current locale.
     */
    const val KEY_HINT_DEFAULT_LOCATION = "hint_default_location"
    const val KEY_HINT_OPTIONAL = "hint_optional"
    const val KEY_HINT_CONFIRM = "hint_confirm"
    const val KEY_HINT_TRANSLATIONS_NOT = "hint_translations_not"
    const val KEY_HINT_INTERNET_USAGE = "hint_internet_usage"
    const val KEY_HINT_APP_TRANSLATIONS_NOT = "hint_app_translations_not"
    const val KEY_HINT_AUTOPLAY = "hint_autoplay"
    const val KEY_HINT_PIP_TO_LIVE = "hint_pip_to_live"
    const val KEY_HINT_MENU_SHOW = "hint_menu_show"
    const val KEY_HINT_PLAYER_SHOW = "hint_player_show"
    const val KEY_HINT_PLAYER_MENU_SHOW = "hint_player_menu_show"
    const val KEY_HINT_PLAYER_HIDE_DOWN = "hint_player_hide_down"
    const val KEY_HINT_PLAYER_HIDE_OK = "hint_player_hide_ok"
    const val KEY_HINT_DIRECTIONAL_NAVIGATE = "hint_directional_navigate"
    const val KEY_HINT_DIRECTIONAL_NAVIGATE_VIEW = "hint_directional_navigate_view"
    const val KEY_HINT_DIRECTIONAL_BROWSE = "hint_directional_browse"
    const val KEY_HINT_DIRECTIONAL_REMOVE = "hint_directional_remove"
    const val KEY_HINT_DIRECTIONAL_REMOVE_CANCEL = "hint_directional_remove_cancel"
    const val KEY_HINT_DIRECTIONAL_REORDER = "hint_directional_reorder"
    const val KEY_HINT_RECOMMENDATIONS = "hint_recommendations"
    const val KEY_HINT_RADAR_LOOP_CONTROL = "hint_radar_loop_control"
    const val KEY_HINT_RADAR_LOOP_EXPLORE = "hint_radar_loop_explore"
    const val KEY_HINT_GO_SEARCH = "hint_go_search"
    const val KEY_HINT_GO_SETTING = "hint_go_setting"
    const val KEY_HINT_GO_SEARCH_LIVE = "hint_go_search_live"
    const val KEY_HINT_GO_SEARCH_ADDITIONAL = "hint_go_search_additional"
    const val KEY_HINT_EXIT = "hint_exit"
    const val KEY_HINT_EXIT_SCREEN = "hint_exit_screen"
    const val KEY_HINT_EXIT_PAGE = "hint_exit_page"
    const val KEY_HINT_RADAR_DETAIL = "hint_radar_detail"
    const val KEY_HINT_TRAFFIC_EXPLORE = "hint_traffic_explore"
    const val KEY_HINT_VIDEO_EXPLORE = "hint_video_explore"
    const val KEY_HINT_VIDEO_EXPLORE_SEEK = "hint_video_explore_seek"
    const val KEY_HINT_VIDEO_ADD_REMOVE = "hint_video_add_remove"
    const val KEY_HINT_VIDEO_PLAYLIST_ADD = "hint_video_playlist_add"
    const val KEY_HINT_VIDEO_PLAYLIST_ADD_REMOVE = "hint_video_playlist_add_remove"
    const val KEY_HINT_ALERT_DETAILS = "hint_alert_details"
    const val KEY_HINT_LOCATION_SELECT = "hint_location_select"
    const val KEY_HINT_LOCATION_EDIT = "hint_location_edit"
    const val KEY_HINT_LOCATION_DELETE = "hint_location_delete"
    const val KEY_HINT_LOCATION_CHANGE = "hint_location_change"
    const val KEY_HINT_LOCATION_MOVE = "hint_location_move"
    const val KEY_HINT_SELECT = "hint_select"
    const val KEY_HINT_ZOOM_IN = "hint_zoom_in"
    const val KEY_HINT_ZOOM_OUT = "hint_zoom_out"
    const val KEY_HINT_SEARCH = "hint_search"

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so no hint can be read
     * or written before then.
     */
    private lateinit var context: Context

    /**
     * A second call replaces the stored Context.
     */
    fun init(context: Context) {
        this.context = context
    }

    /**
     * Expects a shape such as {"en_US": {"hint_exit": "..."}}; a non-object locale entry throws
     * partway through, and strings applied before that stay saved.
     */
    @Throws(JSONException::class)
    fun updateHints(hintsJson: JSONObject) {
        hintsJson.keys().forEach { languageCountry ->
            val prefs = getLanguageSharedPreference(languageCountry)
            val hints = hintsJson.getJSONObject(languageCountry)
            hints.keys().forEach { key ->
                prefs.edit().putString(key, hints.getString(key)).apply()
            }
        }
    }

    /**
     * Gives an empty string when the current locale's file holds nothing for the key.
     */
    fun getStringLocale(stringKey: String?): String {
        return getLanguageSharedPreference(DictionaryPreferences.getCurrentLocale())
            .getString(stringKey, "") ?: ""
    }

    private fun getLanguageSharedPreference(languageCountry: String): SharedPreferences {
        return context.getSharedPreferences(getLanguageSharedPreferenceFileName(languageCountry), Context.MODE_PRIVATE)
    }

    /**
     * For example, "en_US" maps to "com.rensavel.WeatherEyeAndroid.tv.Hints.en_US".
     */
    private fun getLanguageSharedPreferenceFileName(languageCountry: String): String {
        return "${HINTS_FILES_PREFIX}.${languageCountry}"
    }

}
