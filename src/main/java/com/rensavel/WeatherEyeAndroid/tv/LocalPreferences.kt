/*
 * Persists the app's settings, locations, weather snapshots, video lists and backend configuration
 * in one private SharedPreferences file, and init must bind that file and a context before any
 * other call. Objects are stored as JSON through Gson. Lists and maps of models are encoded twice:
 * each element becomes its own JSON string inside an outer JSON array or object. Most readers log
 * parse failures with Timber and return null. setBackendConfig spreads one configuration response
 * over many keys in a fixed order, picking timer defaults, the L-shape flag and a voice search
 * video account chosen by device locale, with a fallback to a default account. Some keys are built
 * at run time from settings ids, playout timestamps, feature names and location codes, so they
 * share one namespace with the fixed keys.
 */
package com.rensavel.WeatherEyeAndroid.tv

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.leanback.widget.ArrayObjectAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.Accounts
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.ConfigurationResponse
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.DefaultAccount
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.DisabledFeatureItem
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.RecommendedField
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.TemplateConfig
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.WidgetState
import com.rensavel.WeatherEyeAndroid.tv.models.featureconfigurations.FeatureConfigResponse
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.location.ProfileCityLocations
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.Id3TagsData
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData
import com.rensavel.WeatherEyeAndroid.tv.utils.StringUtils
import java.util.Locale
import timber.log.Timber

object LocalPreferences {

    // Preferences file is named after this class's package
    private val FILE_NAME: String = LocalPreferences::class.java.`package`!!.name

    /**
     * Only setUserDefaultLocation writes these two keys, and it writes them together; the flag
     * records whether the stored default came from the physical location.
     */
    private const val KEY_DEFAULT_LOCATION: String = "key_default_location"
    private const val KEY_IS_DEFAULT_LOCATION_PHYSICAL_LOCATION: String = "key_is_default_location_physical_location"

    private const val KEY_SELECTED_LOCATION: String = "key_selected_location"

    private const val KEY_PHYSICAL_LOCATION: String = "key_physical_location"

    private const val KEY_LOCATION_WEATHER_DATA: String = "key_location_weather_data"

    private const val KEY_DEFAULT_LOCATION_WEATHER_DATA: String = "key_default_location_weather_data"

    private const val KEY_SAVED_LOCATIONS_LIST: String = " key_saved_locations_list"

    private const val KEY_REFERENCE_UTC_TIME: String = "key_reference_utc_time"

    private const val KEY_LSHAPE_ENABLED: String = "key_lshape_enabled"
    private const val KEY_LSHAPE_WIDGETS_INITIAL_STATE: String = "key_lshape_widgets_initial_state"
    private const val KEY_LSHAPE_TEMPLATE_CONFIG: String = "key_lshape_template_config"
    private const val KEY_LSHAPE_LIVE_URL: String = "key_lshape_live_url"
    private const val KEY_LOGO_URL: String = "key_logo_url"
    private const val KEY_SPLASH_BACKGROUND_URL: String = "key_splash_background_url"

    private const val KEY_LSHAPE_DATA: String = "key_lshape_data"

    private const val KEY_ID3_COMMANDS_DATA: String = "key_id3_commands_data"

    private const val KEY_ID3_TAG_PLAYOUT_TS: String = "key_id3_tag_playout_ts"

    // Recommended Videos Keys
    private const val KEY_CURRENT_VIDEO_ID: String = "key_current_video_id"
    private const val KEY_CURRENT_VIDEO_CATEGORY_NAME: String = "key_current_video_category_name"
    private const val KEY_CURRENT_VIDEO_TAGS: String = "key_current_video_tags"
    private const val KEY_PLAYLIST: String = "key_playlist"
    private const val KEY_RECOMMENDED_FIELDS_LIST: String = "key_recommended_fields_list"
    private const val KEY_RECOMMENDED_VIDEOS: String = "key_recommended_videos"
    private const val KEY_DATA_REFRESH_RATE: String = "key_data_refresh_rate"
    private const val KEY_API_TIMEOUT_SECONDS: String = "key_api_timeout_seconds"

    private const val KEY_LIVETV_AUTHENTICATED: String = "key_livetv_authenticated"

    private const val KEY_PLAYER_CONTROL_TIMEOUT: String = "key_player_control_timeout"
    private const val KEY_MENU_TIMEOUT: String = "key_menu_timeout"

    private const val KEY_CARRIER_ASN_DATA: String = "key_carrier_asn_data"
    private const val KEY_DEVICE_SERIAL_NO : String = "key_device_serial_no"
    private const val KEY_CARRIER_AUTH_URL : String = "key_carrier_auth_url"
    private const val KEY_CURRENT_CARRIER_NAME : String = "key_current_carrier_name"
    private const val KEY_CURRENT_CARRIER_ASN_NO : String = "key_current_carrier_asn_no"

    /*** BrightCove Accounts flags */
    private const val KEY_VIDEO_CLOUD_POLICY_KEY: String = "key_video_cloud_policy_key"
    private const val VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_ID: String = "voice_search_video_cloud_account_id"
    private const val VOICE_SEARCH_VIDEO_CLOUD_POLICY_KEY: String = "voice_search_video_cloud_policy_key"
    private const val VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_LOCALE: String = "voice_search_video_cloud_account_locale"
    private const val VOICE_SEARCH_IS_TRANSLATION_REQUIRED: String = "voice_search_is_translation_required"
    private const val VOICE_SEARCH_TRANSLATE_TO_LOCALE: String = "voice_search_translate_to_locale"

    private const val KEY_USER_IP: String = "user_io_address"
    private const val KEY_NATIVE_AD_IMAGE: String = "native_ad_image"
    private const val KEY_DICTIONARY_SUPPORTED_LANGUAGES: String = "key_dictionary_supported_languages"

    /**
     * Prefix for one Int key per location code. setSavedLocationAlertsCount appends the code, so
     * the code X1 maps to the key alerts_count_X1.
     */
    private const val ALERTS_COUNT_PREFIX: String = "alerts_count_"

    private const val IS_VOICE_SEARCH_ENABLED : String = "IS_VOICE_SEARCH_ENABLED"

    /**Developer Option feature **/
    private const val KEY_DEV_MODE_AUTH_CODE1: String = "key_dev_mode_auth_code1"
    private const val KEY_DEV_MODE_AUTH_CODE2 = "key_dev_mode_auth_code2"
    private const val KEY_IS_DEV_MODE_ENABLED = "key_is_dev_mode_enabled"
    private const val KEY_DEV_MODE_OPTION_EXTRA = "key_dev_mode_option_extra"
    private const val KEY_DEV_MODE_OPTION_IS_ENABLED = "key_dev_mode_option_is_enabled"
    /**
     * These fallbacks apply both when the backend configuration leaves a timer value null and when
     * a getter runs before any configuration has been stored.
     */
    private const val PLAYER_CONTROL_TIMEOUT_DEFAULT: Long = 3000
    private const val MENU_TIMEOUT_DEFAULT: Long = 3000
    private const val DATA_REFRESH_RATE_DEFAULT: Long = 120
    private const val TIMEOUT_API_SECONDS_DEFAULT: Long = 30


    /**
     * Only init sets these two fields; calling any other member first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences
    private lateinit var mContext: Context

    /**
     * Must run before any other call. Calling it again rebinds both fields to the new context, but
     * the preferences resolve to the same named file.
     */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(
            FILE_NAME,
            Context.MODE_PRIVATE
        )
        mContext = context
    }

    fun setDictionarySupportedLanguages(supportedLanguages: List<String>) {
        // The list is stored as a JSON array string. Reading it back relies on Gson's untyped list
        // mapping, which returns JSON strings as Kotlin strings.
        val jsonList = Gson().toJson(supportedLanguages, MutableList::class.java)
        prefs.edit().putString(KEY_DICTIONARY_SUPPORTED_LANGUAGES, jsonList).apply()
    }

    fun getDictionarySupportedLanguages(): List<String>? {
        val json = prefs.getString(KEY_DICTIONARY_SUPPORTED_LANGUAGES, "")
        // When the key is absent, Gson returns null for the empty default and casting that null to
        // List fails. The catch logs it and returns null, the same as for malformed JSON.
        return try {
            Gson().fromJson(json, MutableList::class.java) as List<String>
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setSelectedSettingsItem(parentSettingsItemId: String, settingsItem: SettingsItem) {
        val selectedItemJson: String = Gson().toJson(settingsItem, SettingsItem::class.java)
        // The parent id itself is the preference key, so it shares one namespace with the fixed
        // keys and with every other run-time key in this file.
        prefs.edit().putString(parentSettingsItemId, selectedItemJson).apply()
    }

    fun getSelectedSettingsItem(parentSettingsItemId: String): SettingsItem? {
        val selectedItemJson = prefs.getString(parentSettingsItemId, "")
        return try {
            // An absent key yields null without an exception, since Gson returns null for empty
            // input.
            Gson().fromJson(selectedItemJson, SettingsItem::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setDeviceIPAddress(ip: String?) {
        prefs.edit().putString(KEY_USER_IP, ip).apply()
    }

    fun getDeviceIPAddress(): String? {
        return prefs.getString(KEY_USER_IP, "")
    }

    fun saveNativeAdImageString(adImage: String?) {
        prefs.edit().putString(KEY_NATIVE_AD_IMAGE, adImage).apply()
    }

    fun getNativeAdImageString(): String? {
        return prefs.getString(KEY_NATIVE_AD_IMAGE, "")
    }

    fun setUserPhysicalLocation(location: Location) {
        val locationJson: String = Gson().toJson(location, Location::class.java)
        prefs.edit().putString(KEY_PHYSICAL_LOCATION, locationJson).apply()
    }

    fun getUserPhysicalLocation(): Location? {
        val locationJson = prefs.getString(KEY_PHYSICAL_LOCATION, "")
        return try {
            Gson().fromJson(locationJson, Location::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setUserDefaultLocation(location: Location?, isPhysicalLocation: Boolean) {
        // A null location serializes to the text null, which reads back as null, so passing null
        // clears the default without removing the key. The two separate apply calls give listeners
        // two change events.
        val locationJson: String = Gson().toJson(location, Location::class.java)
        prefs.edit().putString(KEY_DEFAULT_LOCATION, locationJson).apply()
        prefs.edit().putBoolean(KEY_IS_DEFAULT_LOCATION_PHYSICAL_LOCATION, isPhysicalLocation).apply()
    }

    fun getUserDefaultLocation(): Location? {
        val locationJson = prefs.getString(KEY_DEFAULT_LOCATION, "")
        return try {
            Gson().fromJson(locationJson, Location::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun getIsDefaultLocationPhysicalLocation(): Boolean {
        return prefs.getBoolean(KEY_IS_DEFAULT_LOCATION_PHYSICAL_LOCATION, false)
    }

    fun setUserSelectedLocation(location: Location?) {
        val locationJson: String = Gson().toJson(location, Location::class.java)
        prefs.edit().putString(KEY_SELECTED_LOCATION, locationJson).apply()
    }

    fun getUserSelectedLocation(): Location? {
        val locationJson = prefs.getString(KEY_SELECTED_LOCATION, "")
        return try {
            Gson().fromJson(locationJson, Location::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Lookup order is the user's selection, then the stored default, then the bundled raw
     * resource. Only the last step can fail, and it throws rather than return null.
     */
    fun getUserCurrentLocation(): Location {
        getUserSelectedLocation()?.let { return it }

        getUserDefaultLocation()?.let { return it }

        return getRensavelDefaultLocation()
    }

    /**
     * Parses the raw resource as ProfileCityLocations and takes the first location of the first
     * city entry. The resource is read and parsed again on every call, and a missing list or entry
     * ends in a NullPointerException from the !! operator.
     */
    private fun getRensavelDefaultLocation(): Location {
        val locationsJson = StringUtils.inputStreamToString(
            mContext.getResources().openRawResource(R.raw.default_location)
        )
        return Gson().fromJson(
            locationsJson,
            ProfileCityLocations::class.java
        )?.cityLocations?.get(0)?.location?.get(0)!!
    }

    fun setReferenceUTCTime(referenceUTCTime: Long) {
        prefs.edit().putLong(KEY_REFERENCE_UTC_TIME, referenceUTCTime).apply()
    }

    /**
     * Returns 0 until a reference time has been stored.
     */
    fun getReferenceUTCTime(): Long {
        return prefs.getLong(KEY_REFERENCE_UTC_TIME, 0)
    }

    // Bind the playoutTS to SharedPref, just need only current playoutTS.
    fun setCurrentId3TagPlayoutTS(playoutTS: String) {
        prefs.edit().putString(KEY_ID3_TAG_PLAYOUT_TS, playoutTS).apply()
    }

    fun getCurrentId3TagPlayoutTS(): String? {
        return prefs.getString(KEY_ID3_TAG_PLAYOUT_TS, "")
    }

    fun setCurrentId3CommandsData(playoutTS: String, id3Command: Id3TagsData) {
        val jsonCommand = Gson().toJson(id3Command, Id3TagsData::class.java)
        // The playout timestamp itself is the preference key, so each timestamp gets its own
        // entry. An entry stays until clearCurrentId3CommandsData is called with the same value.
        prefs.edit().putString(playoutTS, jsonCommand).apply()
    }

    fun getCurrentId3CommandsData(playoutTS: String): Id3TagsData? {
        val jsonCommand = prefs.getString(playoutTS, "")
        return try {
            Gson().fromJson(jsonCommand, Id3TagsData::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun clearCurrentId3CommandsData(playoutTS: String) {
        prefs.edit().remove(playoutTS).apply()
    }

    fun setLocationWeatherData(wxData: WXData) {
        val weatherJson = Gson().toJson(wxData, WXData::class.java)
        prefs.edit().putString(KEY_LOCATION_WEATHER_DATA, weatherJson).apply()
    }

    fun setSavedLocationAlertsCount(wxData: WXData, locationCode: String?) {
        // Counts only the events of the first alert entry, and a null or empty alert list stores
        // 0. A null code produces the key alerts_count_null. For example, a first alert with 3
        // events and the code X1 stores 3 under alerts_count_X1.
        prefs.edit().putInt("$ALERTS_COUNT_PREFIX$locationCode", wxData.alert?.getOrNull(0)?.events?.size ?: 0)
            .apply()
    }

    fun getSavedLocationAlertsCount(locationCode: String): Int {
        // Returns 0 both for an unknown code and for a stored zero.
        return prefs.getInt("$ALERTS_COUNT_PREFIX$locationCode", 0)
    }

    fun getLocationWeatherData(): WXData? {
        val weatherJson = prefs.getString(KEY_LOCATION_WEATHER_DATA, "")

        return try {
            Gson().fromJson(weatherJson, WXData::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setDefaultLocationWeatherData(wxData: WXData) {
        val weatherJson = Gson().toJson(wxData, WXData::class.java)
        prefs.edit().putString(KEY_DEFAULT_LOCATION_WEATHER_DATA, weatherJson).apply()
    }

    fun getDefaultLocationWeatherData(): WXData? {
        val weatherJson = prefs.getString(KEY_DEFAULT_LOCATION_WEATHER_DATA, "")

        return try {
            Gson().fromJson(weatherJson, WXData::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setSavedLocationsList(cardsList: ArrayObjectAdapter) {
        // Replaces the whole saved map with the adapter's current contents, so the adapter order
        // becomes the stored order.
        val locationsJsonList: String = Gson().toJson(
            cardsListToLocationsJsonStringMap(cardsList),
            MutableMap::class.java
        )
        prefs.edit().putString(KEY_SAVED_LOCATIONS_LIST, locationsJsonList).apply()
    }

    fun removeSavedLocation(location: Location) {
        // If nothing is stored, or the stored text cannot be parsed, the map is null and nothing
        // is removed or written.
        getSavedLocationsMap()?.let {
            it.remove(location.code)
            setSavedLocationsMap(it)
        }
    }

    /**
     * A new code is appended at the end of the insertion order, while an existing code keeps its
     * position and only its value is replaced. A null code throws from the !! operator before
     * anything is written.
     */
    fun addLocationToSavedLocations(location: Location) {
        (getSavedLocationsMap() ?: LinkedHashMap()).also { locationsMap ->
            locationsMap[location.code!!] = location
            setSavedLocationsMap(locationsMap)
        }
    }

    /**
     * The stored text is a JSON object whose values are themselves JSON strings of Location, so
     * each entry is decoded twice. Gson's untyped map keeps document order, and the LinkedHashMap
     * copy keeps it too.
     */
    fun getSavedLocationsMap(): MutableMap<String, Location>? {
        val locationsJsonList = prefs.getString(KEY_SAVED_LOCATIONS_LIST, "")
        return try {
            val locationsJsonMap = Gson().fromJson(
                locationsJsonList,
                MutableMap::class.java
            ) as MutableMap<String, String>
            (jsonStringMapToLocationsMap(locationsJsonMap))
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Writes the same format that getSavedLocationsMap reads: each Location becomes a JSON string
     * first, then the string map is encoded as the outer JSON object.
     */
    private fun setSavedLocationsMap(locationsMap: Map<String, Location>) {
        val locationsJsonList: String = Gson().toJson(
            locationsMapToJsonStringMap(locationsMap),
            MutableMap::class.java
        )
        prefs.edit().putString(KEY_SAVED_LOCATIONS_LIST, locationsJsonList).apply()
    }

    private fun locationsMapToJsonStringMap(locations: Map<String, Location>): LinkedHashMap<String, String> {
        val locationsJsonMap = LinkedHashMap<String, String>()
        locations.forEach {
            locationsJsonMap[it.key] = Gson().toJson(it.value, Location::class.java)
        }
        return locationsJsonMap
    }

    private fun jsonStringMapToLocationsMap(locationsJsonMap: Map<String, String>): LinkedHashMap<String, Location> {
        val refLocationsMap = LinkedHashMap<String, Location>()
        locationsJsonMap.forEach {
            // A value that is not valid Location JSON throws here and lands in the caller's catch,
            // which discards the whole map.
            refLocationsMap.put(it.key, Gson().fromJson(it.value, Location::class.java))
        }
        return refLocationsMap
    }

    private fun cardsListToLocationsJsonStringMap(locationsCards: ArrayObjectAdapter): LinkedHashMap<String, String> {
        val locationsJsonMap = LinkedHashMap<String, String>()
        // Each adapter item must be a Card or the cast throws, and cards without a location are
        // skipped. Duplicate codes keep the first card's position but the last card's value. For
        // example, cards A with code 1, B with code 2 and C with code 1 store keys 1 then 2, with
        // C's location under 1.
        for (i in 0 until locationsCards.size()) {
            (locationsCards.get(i) as Card).location?.let {
                locationsJsonMap[it.code!!] = Gson().toJson(it, Location::class.java)
            }
        }

        return locationsJsonMap
    }

    fun addVideoToPlaylist(rensavelVideo: VideoModel): MutableList<VideoModel> {
        val playlist = getVideosPlaylist() ?: arrayListOf()

        // Duplicates are detected by id only, and the list is rewritten only when something was
        // added. The same list instance is returned either way.
        if (playlist.find { it.id == rensavelVideo.id } == null) {
            playlist.add(rensavelVideo)
            setVideosPlaylist(playlist)
        }

        return playlist
    }

    fun removeVideoFromPlaylist(rensavelVideo: VideoModel): MutableList<VideoModel> {
        val playlist = getVideosPlaylist() ?: arrayListOf()
        // remove uses VideoModel equality and drops at most one element. The list is written back
        // even when nothing matched, so an absent or unreadable stored playlist becomes an empty
        // one.
        playlist.remove(rensavelVideo)
        setVideosPlaylist(playlist)
        return playlist
    }

    /**
     * Uses the same two-level encoding as the saved locations: a JSON array whose elements are
     * JSON strings of VideoModel.
     */
    fun getVideosPlaylist(): MutableList<VideoModel>? {
        val videosListJson = prefs.getString(KEY_PLAYLIST, "")
        return try {
            jsonVideosListToVideosList(Gson().fromJson(videosListJson, MutableList::class.java) as MutableList<String>)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    fun setVideosPlaylist(videosList: List<VideoModel>) {
        val jsonList = Gson().toJson(videosListToJsonList(videosList), MutableList::class.java)
        prefs.edit().putString(KEY_PLAYLIST, jsonList).apply()
    }

    /**
     * Shares the playlist's encoding helpers, so both keys hold arrays of per-video JSON strings
     * and fail the same way when absent.
     */
    fun getRecommendedVideosList(): MutableList<VideoModel>? {
        val videosListJson = prefs.getString(KEY_RECOMMENDED_VIDEOS, "")
        return try {
            jsonVideosListToVideosList(Gson().fromJson(videosListJson, MutableList::class.java) as MutableList<String>)
        } catch (e: Exception) {

            Timber.e(e)
            null
        }
    }

    fun setRecommendedVideosList(videosList: List<VideoModel>) {
        val jsonList = Gson().toJson(videosListToJsonList(videosList), MutableList::class.java)
        prefs.edit().putString(KEY_RECOMMENDED_VIDEOS, jsonList).apply()
    }

    private fun jsonVideosListToVideosList(jsonVideosListT: MutableList<String>): MutableList<VideoModel> {
        val listVideoModel = mutableListOf<VideoModel>()
        jsonVideosListT.forEach { jsonVideoModel ->
            listVideoModel.add(Gson().fromJson(jsonVideoModel, VideoModel::class.java))
        }
        return listVideoModel
    }

    private fun videosListToJsonList(videosList: List<VideoModel>): MutableList<String> {
        val jsonList = mutableListOf<String>()
        videosList.forEach { rensavelVideo ->
            jsonList.add(Gson().toJson(rensavelVideo, VideoModel::class.java))
        }
        return jsonList
    }

    /**
     * SharedPreferences keeps only a weak reference to registered listeners, so the caller must
     * hold its own reference for callbacks to keep arriving.
     */
    fun registerPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Each value is written with its own apply, so listeners see one change per key in the order
     * below. Reads made partway through, such as the account checks, already see the earlier
     * writes through the in-memory map.
     */
    fun setBackendConfig(configurationResponse: ConfigurationResponse) {
        // Each timer falls back to its default when any link in the appFeatures, timer and
        // timeOnScreen chain is null.
        prefs.edit().putLong(
            KEY_PLAYER_CONTROL_TIMEOUT,
            configurationResponse.appFeatures?.timer?.timeOnScreen?.playerControl ?: PLAYER_CONTROL_TIMEOUT_DEFAULT
        ).apply()
        prefs.edit().putLong(
            KEY_MENU_TIMEOUT,
            configurationResponse.appFeatures?.timer?.timeOnScreen?.menu ?: MENU_TIMEOUT_DEFAULT
        ).apply()
        prefs.edit().putLong(
            KEY_DATA_REFRESH_RATE,
            configurationResponse.appFeatures?.timer?.dataRefresh ?: DATA_REFRESH_RATE_DEFAULT
        ).apply()
        prefs.edit().putLong(
            KEY_API_TIMEOUT_SECONDS,
            configurationResponse.appFeatures?.timer?.timeOutApiSeconds ?: TIMEOUT_API_SECONDS_DEFAULT
        ).apply()

        // The L-shape flag mirrors the stored live TV authentication and overwrites any value set
        // through setLShapeEnabled. setIsLiveTvAuthenticated must therefore run before this method
        // for a change to show here.
        if(getIsLiveTvAuthenticated()) {
            prefs.edit().putBoolean(KEY_LSHAPE_ENABLED, true).apply()
        }else {
            prefs.edit().putBoolean(KEY_LSHAPE_ENABLED, false).apply()
        }

        // clear lshape live stream url if user is not livetv authenticated.
        if(!getIsLiveTvAuthenticated()) {
            prefs.edit().putString(KEY_LSHAPE_LIVE_URL, "").apply()
        }

        //config images
        prefs.edit().putString(KEY_LOGO_URL, configurationResponse.images?.logoURL ?: "").apply()
        // As with the logo URL just above, a missing value is stored as empty text instead of
        // keeping the previous URL.
        prefs.edit().putString(KEY_SPLASH_BACKGROUND_URL, configurationResponse.images?.splashBackgroundURL ?: "").apply()

        //template config
        val tempConfigStr: String = Gson().toJson(configurationResponse.templateConfig, TemplateConfig::class.java)
        // A null templateConfig is stored as the text null, which getLShapeTemplateConfig reads
        // back as null.
        prefs.edit().putString(KEY_LSHAPE_TEMPLATE_CONFIG, tempConfigStr).apply()


        // Top Level policyKey
        prefs.edit().putString(KEY_VIDEO_CLOUD_POLICY_KEY, configurationResponse.brightcovePolicyKey).apply()

        // for Brightcove Account based on DeviceLocale
        if (configurationResponse.brightcoveAccounts?.accounts?.isNotEmpty() == true) {
            // With a non-empty list, only accounts whose locale equals getDeviceLocale are saved.
            // If several match, the last one wins because each match overwrites the same keys. If
            // none match, the keys keep whatever an earlier call stored.
            setBcAccountBasedDeviceLocale(configurationResponse.brightcoveAccounts?.accounts)
        }else {
            setDefaultBcAccount(configurationResponse.brightcoveAccounts?.defaultAccount)
        }

        // This check runs after either branch. saveDefaultBcAccount never writes the account
        // locale key, so an empty locale stays empty and the default account is written again on
        // every configuration.
        if (getVcAccountLocale().isEmpty() || getVoiceSearchVcAccountId().isEmpty() || getVoiceSearchVcPolicyKey().isEmpty()) {
            // fallback to defaultAccount
            setDefaultBcAccount(configurationResponse.brightcoveAccounts?.defaultAccount)
        }
        //initial state of widgets
        setLShapeInitialState(configurationResponse.widgetsInitialState)
        // Recommended Videos fields
        setRecommendedVideosFields(configurationResponse.appFeatures?.recommendedFields)
        // carriers ASN Number data
        setCarriersAsnData(configurationResponse.carriers)

    }

    private fun setDefaultBcAccount(defaultAccount: DefaultAccount?) {
        saveDefaultBcAccount(defaultAccount)
    }

    /**
     * Unlike saveBcAccount, this leaves the stored account locale untouched. putString with null
     * removes the key, so a null account makes the string getters return empty text and stores
     * false for translation.
     */
    private fun saveDefaultBcAccount(defaultAccount: DefaultAccount?) {
        prefs.edit().putString(VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_ID, defaultAccount?.accountId).apply()
        prefs.edit().putString(VOICE_SEARCH_VIDEO_CLOUD_POLICY_KEY, defaultAccount?.brightcovePolicyKey).apply()
        prefs.edit().putBoolean(VOICE_SEARCH_IS_TRANSLATION_REQUIRED, defaultAccount?.isTranslationRequired ?: false).apply()
        // Keeps only the language part of the target locale, so pt-BR is stored as pt; a value
        // without a hyphen is stored unchanged.
        prefs.edit().putString(VOICE_SEARCH_TRANSLATE_TO_LOCALE, defaultAccount?.translateToLocale?.split("-")?.get(0)).apply()
    }

    private fun setBcAccountBasedDeviceLocale(brightcoveAccounts: List<Accounts>?) {
        brightcoveAccounts?.forEach { account ->
            if (account.locale == getDeviceLocale()) {
                saveBcAccount(account)
            }
        }
    }

    private fun saveBcAccount(account: Accounts?) {
        prefs.edit().putString(VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_ID, account?.accountId).apply()
        prefs.edit().putString(VOICE_SEARCH_VIDEO_CLOUD_POLICY_KEY, account?.brightcovePolicyKey).apply()
        prefs.edit().putString(VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_LOCALE, account?.locale).apply()
        prefs.edit().putBoolean(VOICE_SEARCH_IS_TRANSLATION_REQUIRED, account?.isTranslationRequired ?: false).apply()
        prefs.edit().putString(VOICE_SEARCH_TRANSLATE_TO_LOCALE, account?.translateToLocale?.split("-")?.get(0)).apply()
    }

    /**
     * Builds language-country with the country lowercased, so language en and country US give
     * en-us. With no country set, the result ends in a bare hyphen, such as en-. Account locales
     * are compared against this exact text.
     */
    fun getDeviceLocale(): String {
        return "${Locale.getDefault().language}-${Locale.getDefault().country.lowercase(Locale.getDefault())}"
    }

    fun getCurrentDeviceLanguage(): String {
        return "${Locale.getDefault().language}"
    }

    private fun setRecommendedVideosFields(recommendedFieldsList: MutableList<RecommendedField>?) {
        // Uses the same per-item JSON string encoding as the video lists, and a null list stores
        // an empty array.
        val fields = Gson().toJson(recommendedFieldsListToJsonList(recommendedFieldsList), MutableList::class.java)
        prefs.edit().putString(KEY_RECOMMENDED_FIELDS_LIST, fields).apply()
    }

    private fun setCarriersAsnData(carriersAsnData: JsonObject?) {
        // A null JsonObject is stored as the text null.
        val asnList = Gson().toJson(carriersAsnData, JsonObject::class.java)
        prefs.edit().putString(KEY_CARRIER_ASN_DATA, asnList).apply()
    }

    /**
     * Unlike most readers here, this has no catch: absent data gives null, but malformed text
     * throws to the caller.
     */
    fun getCarriersAsnData():JsonObject? {
        val gson = Gson()
        return gson.fromJson(
            prefs.getString(KEY_CARRIER_ASN_DATA, null),
            JsonObject::class.java
        )
    }

    /**
     * For this and the other carrier setters, passing null removes the key, so the matching getter
     * returns its null default.
     */
    fun setCurrentCarrierAsnNumber(asnNumber: String?) {
        prefs.edit().putString(KEY_CURRENT_CARRIER_ASN_NO, asnNumber).apply()
    }

    fun getCurrentCarrierAsnNumber() : String? {
        return prefs.getString(KEY_CURRENT_CARRIER_ASN_NO, null)
    }

    fun setDeviceSerialNumber(serialNumber: String?) {
        prefs.edit().putString(KEY_DEVICE_SERIAL_NO, serialNumber).apply()
    }

    fun getDeviceSerialNumber() : String? {
        return prefs.getString(KEY_DEVICE_SERIAL_NO, null)
    }

    fun setCurrentCarrierAuthURL(authURL: String?) {
        prefs.edit().putString(KEY_CARRIER_AUTH_URL, authURL).apply()
    }

    fun getCurrentCarrierAuthURL() : String? {
        return prefs.getString(KEY_CARRIER_AUTH_URL, null)
    }

    fun setCurrentCarrierName(carrierName: String?) {
        prefs.edit().putString(KEY_CURRENT_CARRIER_NAME, carrierName).apply()
    }

    fun getCurrentCarrierName() : String? {
        return prefs.getString(KEY_CURRENT_CARRIER_NAME, null)
    }

    private fun recommendedFieldsListToJsonList(recommendedFieldsList: MutableList<RecommendedField>?): MutableList<String> {
        val recommendedFieldsJsonList = mutableListOf<String>()
        recommendedFieldsList?.forEach {
            recommendedFieldsJsonList.add(Gson().toJson(it, RecommendedField::class.java))
        }
        return recommendedFieldsJsonList
    }

    /**
     * An absent key makes the cast fail, and the catch logs it and returns null. After any
     * setBackendConfig call the key holds at least an empty array.
     */
    fun getRecommendedVideosFields(): List<RecommendedField>? {
        val recommendedFieldsJson = prefs.getString(KEY_RECOMMENDED_FIELDS_LIST, "")
        return try {
            jsonRecommendedFieldsListToRecommendedFieldsList(Gson().fromJson(recommendedFieldsJson, MutableList::class.java) as List<String>)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun jsonRecommendedFieldsListToRecommendedFieldsList(jsonRecommendedList: List<String>): MutableList<RecommendedField> {
        val listRecommendedFields = mutableListOf<RecommendedField>()
        jsonRecommendedList.forEach { jsonRecommendedField ->
            listRecommendedFields.add(Gson().fromJson(jsonRecommendedField, RecommendedField::class.java))
        }
        return listRecommendedFields
    }

    /**
     * Only writes entries and never removes items stored by earlier calls, so a feature missing
     * from a later response keeps its old entry. A null name throws from !! and stops the loop,
     * while earlier items of the same response stay saved.
     */
    fun setFeatureConfig(featureConfigResponse: FeatureConfigResponse) {
        featureConfigResponse.disabledFeatures?.forEach {
            saveDisabledFeatureItem(it.name!!, it)
        }
    }

    /**
     * The feature name itself is the preference key, sharing the file's namespace with all the
     * other keys.
     */
    private fun saveDisabledFeatureItem(disabledFeatureId: String, disabledFeatureItem: DisabledFeatureItem) {
        val selectedDisabledFeatureItemJson: String = Gson().toJson(disabledFeatureItem, DisabledFeatureItem::class.java)
        prefs.edit().putString(disabledFeatureId, selectedDisabledFeatureItemJson).apply()
    }

    fun getDisabledFeatureItem(disabledFeatureName: String): DisabledFeatureItem? {
        val selectedDisabledFeatureItemJson = prefs.getString(disabledFeatureName, "")
        return try {
            Gson().fromJson(selectedDisabledFeatureItemJson, DisabledFeatureItem::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * A feature is disabled when the device brand is in the item's device list or the current
     * dictionary locale is in its locale list. A feature with no stored item, or with both lists
     * null, counts as enabled.
     */
    fun isFeatureDisabled(featureName: String): Boolean {
        getDisabledFeatureItem(featureName)?.let { disabledFeatureItem ->
            if (disabledFeatureItem.devices?.contains(Build.BRAND) == true || disabledFeatureItem.locales?.contains(DictionaryPreferences.getCurrentLocale()) == true) {
                return true
            }
        }
        return false
    }

    /**
     * The values come from setBackendConfig; before any configuration is stored, the defaults
     * declared above apply.
     */
    fun getPlayerControlTimeOut(): Long {
        return prefs.getLong(KEY_PLAYER_CONTROL_TIMEOUT, PLAYER_CONTROL_TIMEOUT_DEFAULT)
    }

    fun getMenuTimeOut(): Long {
        return prefs.getLong(KEY_MENU_TIMEOUT, MENU_TIMEOUT_DEFAULT)
    }

    fun getDataRefreshRate(): Long {
        return prefs.getLong(KEY_DATA_REFRESH_RATE, DATA_REFRESH_RATE_DEFAULT)
    }

    fun getApiTimeoutInSeconds(): Long {
        return prefs.getLong(KEY_API_TIMEOUT_SECONDS, TIMEOUT_API_SECONDS_DEFAULT)
    }

    // FEATURE configurations
    fun getLShapeEnabled(): Boolean {
        return prefs.getBoolean(KEY_LSHAPE_ENABLED, false)
    }

    fun setLShapeEnabled(isLShapeEnabled: Boolean) {
        prefs.edit().putBoolean(KEY_LSHAPE_ENABLED, isLShapeEnabled).apply()
    }

    fun getIsLiveTvAuthenticated(): Boolean {
        return prefs.getBoolean(KEY_LIVETV_AUTHENTICATED, false)
    }
    fun setIsLiveTvAuthenticated(isLiveTvAuthenticated: Boolean) {
        prefs.edit().putBoolean(KEY_LIVETV_AUTHENTICATED, isLiveTvAuthenticated).apply()
    }

    /**
     * The Elvis operator keeps the result non-null. After setBackendConfig runs for a user without
     * live TV authentication, this is empty.
     */
    fun getLShapeLiveURL(): String {
        return prefs.getString(KEY_LSHAPE_LIVE_URL, "") ?: ""
    }

    fun setLShapeLiveURL(liveUrl: String) {
        prefs.edit().putString(KEY_LSHAPE_LIVE_URL, liveUrl).apply()
    }

    // config images
    fun getLogoURL(): String? {
        return prefs.getString(KEY_LOGO_URL, "")
    }

    fun getSplashBackgroundURL(): String? {
        return prefs.getString(KEY_SPLASH_BACKGROUND_URL, "")
    }

    // templateConfig
    fun getLShapeTemplateConfig(): TemplateConfig? {
        val lShapeTemplateJson = prefs.getString(KEY_LSHAPE_TEMPLATE_CONFIG, "")
        return try {
            Gson().fromJson(lShapeTemplateJson, TemplateConfig::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    //initial state of widgets
    fun getLShapeInitialState(): List<WidgetState>? {
        val lShapeInitialStateJson = prefs.getString(KEY_LSHAPE_WIDGETS_INITIAL_STATE, "")
        return try {
            jsonWidgetStateListToWidgetStateList(Gson().fromJson(lShapeInitialStateJson, MutableList::class.java) as List<String>)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun setLShapeInitialState(widgetStateList: List<WidgetState>?) {
        val lShapeInitialStateJson: String = Gson().toJson(widgetStateListToJsonList(widgetStateList), MutableList::class.java)
        prefs.edit().putString(KEY_LSHAPE_WIDGETS_INITIAL_STATE, lShapeInitialStateJson).apply()
    }

    private fun jsonWidgetStateListToWidgetStateList(jsonWidgetList: List<String>): MutableList<WidgetState> {
        val listWidgetState = mutableListOf<WidgetState>()
        jsonWidgetList.forEach { jsonWidgetState ->
            listWidgetState.add(Gson().fromJson(jsonWidgetState, WidgetState::class.java))
        }
        return listWidgetState
    }

    private fun widgetStateListToJsonList(widgetStateList: List<WidgetState>?): MutableList<String> {
        val jsonList = mutableListOf<String>()
        widgetStateList?.forEach { widgetState ->
            jsonList.add(Gson().toJson(widgetState, WidgetState::class.java))
        }
        return jsonList
    }

    //lshapedata
    fun setLShapeData(lShapeDataResponse: LShapeDataResponse) {
        val lShapeDataJson: String = Gson().toJson(lShapeDataResponse, LShapeDataResponse::class.java)
        prefs.edit().putString(KEY_LSHAPE_DATA, lShapeDataJson).apply()
    }
    fun getLShapeData(): LShapeDataResponse? {
        val lShapeDataJson = prefs.getString(KEY_LSHAPE_DATA, "")
        return try {
            Gson().fromJson(lShapeDataJson, LShapeDataResponse::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    /**
     * Holds the top-level policy key from the configuration. A null value there removes the key,
     * so this then reads empty.
     */
    fun getPolicyKey(): String {
        return prefs.getString(KEY_VIDEO_CLOUD_POLICY_KEY, "") ?: ""
    }

    fun getVoiceSearchVcAccountId(): String {
        return prefs.getString(VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_ID, "") ?: ""
    }

    fun getVoiceSearchVcPolicyKey(): String {
        return prefs.getString(VOICE_SEARCH_VIDEO_CLOUD_POLICY_KEY, "") ?: ""
    }

    fun getVcAccountLocale():String {
        return prefs.getString(VOICE_SEARCH_VIDEO_CLOUD_ACCOUNT_LOCALE, "") ?: ""
    }

    /**
     * Read from preferences on every access, so it reflects the most recent account write.
     */
    val isTranslationRequired: Boolean get() {
        return prefs.getBoolean(VOICE_SEARCH_IS_TRANSLATION_REQUIRED, false)
    }

    fun getTranslationToLocale(): String {
        return prefs.getString(VOICE_SEARCH_TRANSLATE_TO_LOCALE, "") ?: ""
    }

    /**
     * Comes from string resources, not from preferences, and needs init to have set the context.
     */
    fun getPlayerLicenseKey(): String {
        return mContext.getString(R.string.player_license_key)
    }

    /**
     * The first call finds the default true, writes false synchronously with commit and returns
     * commit's result, normally true. Every later call returns false.
     */
    fun isAppFirstRun(): Boolean {
        return if(prefs.getBoolean("app_first_run", true)) {
            prefs.edit().putBoolean("app_first_run", false).commit()
        }else false
    }

    /**
     * These three values are written independently, and nothing here clears them. The getters
     * return the last saved values, or null if none was ever saved.
     */
    fun saveCurrentPlayVideoId(videoId: String) {
        prefs.edit().putString(KEY_CURRENT_VIDEO_ID, videoId).apply()
    }

    fun saveCurrentPlayVideoCategoryName(categoryName: String) {
        prefs.edit().putString(KEY_CURRENT_VIDEO_CATEGORY_NAME, categoryName).apply()
    }

    fun saveCurrentPlayVideoTags(videotags: String) {
        prefs.edit().putString(KEY_CURRENT_VIDEO_TAGS, videotags).apply()
    }


    fun getCurrentPlayVideoId(): String? {
        return prefs.getString(KEY_CURRENT_VIDEO_ID, null)
    }

    fun getCurrentPlayVideoCategoryName(): String? {
        return prefs.getString(KEY_CURRENT_VIDEO_CATEGORY_NAME, null)
    }

    fun getCurrentPlayVideoTags(): String? {
        return prefs.getString(KEY_CURRENT_VIDEO_TAGS, null)
    }

    // Voice search flag
    fun saveIsVoiceSearchEnabled(isVoiceSearch: Boolean) {
        // Returns Unit from apply, like the other save methods written with return.
        return prefs.edit().putBoolean(IS_VOICE_SEARCH_ENABLED, isVoiceSearch).apply()
    }
    fun getIsVoiceSearchEnabled(): Boolean {
        return prefs.getBoolean(IS_VOICE_SEARCH_ENABLED, false)
    }

    fun saveDevModeAuthCode1(devModeAuthCode1 : String) {
        prefs.edit().putString(KEY_DEV_MODE_AUTH_CODE1, devModeAuthCode1).apply()
    }

    fun getDevModeAuthCode1(): String? {
        return prefs.getString(KEY_DEV_MODE_AUTH_CODE1, null)
    }


    fun saveDevModeAuthCode2(devModeAuthCode2 : String) {
        return prefs.edit().putString(KEY_DEV_MODE_AUTH_CODE2, devModeAuthCode2).apply()
    }

    fun getDevModeAuthCode2(): String? {
        return prefs.getString(KEY_DEV_MODE_AUTH_CODE2, null)
    }

    fun saveIsDevModeEnabled(isDevModeEnabled : Boolean) {
        return prefs.edit().putBoolean(KEY_IS_DEV_MODE_ENABLED, isDevModeEnabled).apply()

    }

    fun getIsDevModeEnabled(): Boolean {
        return prefs.getBoolean(KEY_IS_DEV_MODE_ENABLED, false)
    }

    fun saveDevModeOptionExtraValue(devModeOptionExtraValue: String) {
        return prefs.edit().putString(KEY_DEV_MODE_OPTION_EXTRA, devModeOptionExtraValue).apply()
    }

    fun getDevModeOptionExtraValue() : String? {
        return prefs.getString(KEY_DEV_MODE_OPTION_EXTRA, null)
    }

    fun saveDevModeOptionIsEnabled(isDevModeEnabled: Boolean) {
        return prefs.edit().putBoolean(KEY_DEV_MODE_OPTION_IS_ENABLED, isDevModeEnabled).apply()
    }

    fun getDevModeOptionIsEnabled(): Boolean {
        // Defaults to true, unlike the other developer mode values, which default to false or
        // null.
        return prefs.getBoolean(KEY_DEV_MODE_OPTION_IS_ENABLED, true)
    }
}
