package com.rensavel.WeatherEyeAndroid.tv

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject

object DictionaryPreferences {

    private val FILE_NAME: String = DictionaryPreferences::class.java.`package`!!.name

    private val DICTIONARIES_FILES_PREFIX = "$FILE_NAME.Dictionary"

    /**
     * Dictionary "stats" key, holding statistics rather than a language dictionary
     */
    private const val DICTIONARY_STATS_KEY = "stats"


    /**
     * Language codes for supported languages in TV Application Represents 2 letter codes
     */
    const val LANGUAGE_CODE_FR = "fr"

    /**
     * Language codes for Default languages in TV Application Represents 2 letter codes
     */
    const val DEFAULT_LANGUAGE = "en"
    private const val KEY_OK = "app_OK"
    private const val KEY_GENERIC_ERROR = "app_generic_error"
    private const val KEY_DATA_API_ERROR = "app_error_dataAPI_empty"

    /**
     * Language Error Messages
     */
    const val KEY_LANGUAGE_MISMATCH = "app_Language_Mismatch"
    /**
     * Default language country code in TV Application Represents 2 letter codes
     */
    const val DEFAULT_COUNTRY_CODE = "us"

    /**
     * Represents the prefix for key in locale json
     */
    const val PREFIX_KEY_DISPLAY_LANGUAGE = "lang_"

    /**
     * Various keys to be looked in shared preference to get key related Strings
     * in the current locale
     */
    const val KEY_PREFIX_PHOTOS_STRINGS = "app_Photos_"

    /**
     * Represents the keys within dictionary to show multi language strings for Videos
     */
    const val KEY_PREFIX_VIDEO_STRINGS = "app_Video_"
    const val KEY_RECOMMENDED_VIDEOS = "app_Video_Recommended"
    const val KEY_HOMESCREEN_PLAY_BUTTON = "app_play"
    const val KEY_HOMESCREEN_WATCH_MORE_BUTTON = "app_watchMore"
    const val KEY_CLICK_TO_SPEAK = "app_Speak_to_search_click"
    const val KEY_SPEAK_SEARCH_LOCATION = "app_Speak_to_search_for_a_location"
    const val KEY_TYPE_SEARCH_LOCATION = "app_Type_to_search_for_a_location"
    const val KEY_CEILING = "wx_Ceiling"
    const val KEY_WIND = "wx_Wind"
    const val KEY_GUST = "wx_Gust"
    const val KEY_VISIBILITY = "wx_Visibility"
    const val KEY_UV = "wx_UV"
    const val KEY_PRESSURE = "wx_Pressure"
    const val KEY_POP = "wx_POP"
    const val KEY_HUMIDITY = "wx_Humidity"
    const val KEY_FEELS_LIKE = "wx_Feels_Like"
    const val KEY_HOURLY = "app_Hourly"
    const val KEY_14_DAYS = "app_14_Days"
    const val KEY_36_HOURS = "app_36_Hours"
    const val KEY_RADAR = "app_Radar"
    const val KEY_LANGUAGE = "app_Language"

    /**
     * Date Types String keys
     */
    const val KEY_PREFIX_DATE = "date_"
    const val KEY_DATE_AM = "date_am"
    const val KEY_DATE_PM = "date_pm"
    const val KEY_NIGHT = "date_night"

    const val KEY_ALERTS = "app_Alerts"
    const val KEY_ABOUT_US = "app_About_us"
    const val KEY_SETTINGS = "app_Settings"
    const val KEY_VIDEO = "app_Video"
    const val KEY_LIVE = "app_Video_LiveTV"
    const val KEY_ACCOUNT = "app_Account"
    const val KEY_EXIT = "app_Exit"
    const val KEY_YES = "app_YES"
    const val KEY_NO = "app_No"
    const val KEY_APP_SCREEN_EXIT_DESCRIPTION = "app_Screen_Exit_Description"
    const val KEY_APP_CURRENT = "app_Current"
    const val KEY_HOME_LABEL = "app_Video_Home_Label"

    const val KEY_APP_SELECT_AND_ADD_LOCATION = "app_Select_and_Add_Location"
    const val KEY_APP_SELECT_LOCATION = "app_Select_Location"
    const val KEY_APP_ADD_LOCATION = "app_Add_Location"
    const val KEY_APP_DEFAULT_LOCATION = "app_Default_Location"
    const val KEY_APP_REMOVE_LOCATION = "app_Remove_Location"
    const val KEY_APP_LOCATIONS = "app_Locations"
    const val KEY_APP_SEARCH_RESULTS = "app_Search_Results"
    const val KEY_ADD_NEW_LOCATION = "app_Add_New_Location"
    const val KEY_ADD_TO_PLAYLIST = "app_add_to_playlist"
    const val KEY_ADDED_TO_PLAYLIST = "app_added_to_playlist"
    const val KEY_LIVE_ICON_TEXT = "app_liveIconText"
    const val KEY_FAQS = "app_FAQ"
    const val KEY_RADAR_LABEL = "app_Radar_label"

    /**
     * Units of Measurement
     */
    const val KEY_MEASUREMENT = "app_Units_of_Measurement"
    const val KEY_UNIT_IN = "unit_inches"
    const val KEY_UNIT_MM = "unit_mm"
    const val KEY_UNIT_CM = "unit_cm"
    const val KEY_UNIT_PERCENT = "unit_percent"
    const val KEY_CELSIUS_UNIT = "unit_C"
    const val KEY_FAHRENHEIT_UNIT = "unit_F"
    const val KEY_KPA = "unit_Kpa"
    const val KEY_INHG = "unit_inHg"
    const val KEY_KMH = "unit_Kmh"
    const val KEY_MPH = "unit_Mph"
    const val KEY_KM = "unit_km"
    const val KEY_MI = "unit_miles"
    const val KEY_FT = "unit_ft"
    const val KEY_M = "unit_m"
    const val KEY_CHOOSE_LOCATION = "app_Choose_Location"
    const val KEY_TRAFFIC_FLOW = "app_Traffic_Flow"
    const val KEY_FAQ_TITLE = "app_Frequently_Asked_Questions"
    const val KEY_MAPS = "app_Maps"
    const val KEY_PHOTOS = "app_Photos"
    const val KEY_WEATHER = "app_Weather"

    /**
     * DateType Suffixes
     */
    const val KEY_SUFFIX_OVERNIGHT = "Overnight"
    const val KEY_SUFFIX_MORNING = "Morning"
    const val KEY_SUFFIX_AFTERNOON = "Afternoon"
    const val KEY_SUFFIX_EVENING = "Evening"

    /**
     * Key part for the supported-language strings used by Settings.
     */
    const val KEY_SUFFIX_ANDROID_SUPPORTED_LANGUAGES = "android_"

    const val KEY_SEASON_LABEL = "app_season_label"
    const val KEY_MORE_LABEL = "app_more"

    const val KEY_SUFFIX_SHORT = "_short"
    const val KEY_SUNRISE = "app_Sunrise"
    const val KEY_SUNSET = "app_Sunset"

    /**
     * Video Carousel Keys
     */
    const val KEY_VIDEO_ON_DEMAND = "app_Video_ondemand"


    /**
     * Must be set through init before any lookup, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    /**
     * Writes every language entry except "stats" into its own preferences file and records those
     * language keys as the supported list. Keys are only added or overwritten, never removed, so a
     * string dropped from a later payload keeps its old value. A language object whose value is
     * not a string makes getJSONObject or getString throw partway through, leaving earlier
     * languages written and the supported list unchanged.
     */
    fun updateDictionary(dictionariesJson: JSONObject) {
        val supportedLanguages = arrayListOf<String>()
        for (key in dictionariesJson.keys()) {
            if (key == DICTIONARY_STATS_KEY)
                continue

            val languageDictionary = getLanguageSharedPreference(key)
            val languageDictionaryJson = dictionariesJson.getJSONObject(key)
            for (languageKey in languageDictionaryJson.keys()) {
                // Each key gets its own edit and apply, so a dictionary of 300 strings queues 300
                // asynchronous writes instead of one batch.
                languageDictionary.edit()
                        .putString(languageKey, languageDictionaryJson.getString(languageKey))
                        .apply()
            }
            supportedLanguages.add(key)
        }
        // The list holds only the languages in this payload, so a language cached earlier but
        // absent now stops counting as supported for getDefaultLanguageCountryCode.
        LocalPreferences.setDictionarySupportedLanguages(supportedLanguages)
    }

    /**
     * Looks the key up in the current locale's file and returns an empty string when it is absent
     * or null. The error and OK getters rely on that empty result to switch to their fallbacks.
     */
    fun getStringLocale(stringKey: String): String {
        return getLanguageSharedPreference(getCurrentLocale()).getString(stringKey, "") ?: ""
    }

    fun getPhotosStringLocal(title: String): String {
        return getStringLocale(KEY_PREFIX_PHOTOS_STRINGS.plus(title))
    }

    fun getVideosStringLocal(title: String): String {
        return getStringLocale(KEY_PREFIX_VIDEO_STRINGS.plus(title))
    }

    fun getUserPlaylistTitle(): String {
        return context.getString(R.string.playlist)
    }

    fun getRecommendedCarouselTitle(): String {
        return context.getString(R.string.recommended)
    }

    /**
     * One preferences file per language code, for example "<package>.Dictionary.fr-ca".
     */
    private fun getLanguageSharedPreference(languageCountry: String): SharedPreferences {
        return context.getSharedPreferences(getLanguageSharedPreferenceFileName(languageCountry), Context.MODE_PRIVATE)
    }

    private fun getLanguageSharedPreferenceFileName(languageCountry: String): String {
        return "${DICTIONARIES_FILES_PREFIX}.$languageCountry"
    }

    /**
     * Returns Default language code like en-us, fr-ca etc in the format <2 letter language
     * code><hyphen><2 letter country code> like "fr-ca", "en-us", "en-sg" etc and validated from
     * supported languages. If not supported, falls back to "en-us" which is supported and
     * serves as default fallback value in the whole system.
     */
    fun getDefaultLanguageCountryCode(): String {
        // Builds "<language>-<country>" from the device locale, for example "fr-ca". If the
        // country is empty the result is "fr-", which never matches a supported key and falls back
        // to "en-us".
        val defaultLanguageCode = java.util.Locale.getDefault().language
        val defaultCountryCode =
                java.util.Locale.getDefault().country.lowercase(java.util.Locale.getDefault())
        val status = "$defaultLanguageCode-$defaultCountryCode"
        // Also returns "en-us" when no supported list has been stored yet, as before the first
        // updateDictionary.
        if (!isLanguageSupported(status)) {
            return "en-us"
        }
        return status
    }

    private fun isLanguageSupported(languageCode: String) =
            LocalPreferences.getDictionarySupportedLanguages()?.contains(languageCode) ?: false

    /**
     * Returns the current locale like "en-us", "en-ca", "fr-ca" etc
     * based on current selected settings item id when no settings object selected, returns default locale which is based on Device/Emulator OS settings
     *
     * Note: Settings Items IDs has pattern of <lang>-<cc> e.g., en-us, fr-ca etc
     */
    fun getCurrentLocale(): String {
        // An empty or missing language selection means the device locale is used.
        val settingsItemId = LocalPreferences.getSelectedSettingsItem("id_language")?.id
        return if (settingsItemId.isNullOrEmpty()) {
            getDefaultLanguageCountryCode()
        } else {
            settingsItemId
        }
    }

    /**
     * Returns the part before the first hyphen; with no hyphen that is the whole string.
     */
    fun getCurrentLocaleLanguageCode(): String {
        val localeStateArray =
                getCurrentLocale().split("-") // Locale can have pattern language-country
        return localeStateArray[0]
    }

    /**
     * Assumes the locale contains a hyphen. A selected id without one, such as "en", makes index 1
     * throw IndexOutOfBoundsException.
     */
    fun getCurrentLocaleCountryCode(): String {
        val localeStateArray =
                getCurrentLocale().split("-") // Locale can have pattern language-country
        return localeStateArray[1]
    }

    /**
     * The dictionary string is used first, then the bundled resource string when the dictionary
     * has no entry.
     */
    fun getGenericErrorMessage(): String {
        var error = DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_GENERIC_ERROR)
        if (error.isNullOrEmpty()) {
            error = DictionaryPreferences.context.getString(R.string.generic_error)
        }
        return error
    }

    /**
     * When the dictionary has no API error string this falls through to the generic message, which
     * has its own resource fallback, so it never returns empty.
     */
    fun getAPIErrorMessage(): String {
        val error = DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_DATA_API_ERROR)
        return if (error.isNullOrEmpty()) {
            getGenericErrorMessage()
        } else error
    }
    fun getLanguageMismatchErrorMessage(): String {
        val error = DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_LANGUAGE_MISMATCH)
        return if (error.isNullOrEmpty()) {
            getGenericErrorMessage()
        } else error
    }

    /**
     * Unlike the error getters, this has no fallback and returns an empty string when the key is
     * absent.
     */
    fun getRecommendedVideosTitle(): String = DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_RECOMMENDED_VIDEOS)
    fun getOkButton():String{
        var btn = DictionaryPreferences.getStringLocale(DictionaryPreferences.KEY_OK)
        if (btn.isNullOrEmpty()) {
            btn = DictionaryPreferences.context.getString(R.string.app_ok)
        }
        return btn
    }
}
