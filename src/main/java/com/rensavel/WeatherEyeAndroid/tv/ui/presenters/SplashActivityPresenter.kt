/*
 * Drives the splash screen's startup work: it fetches remote text, configuration, location and
 * carrier or developer-mode authentication, stores the results in the preference singletons, and
 * reports each result or failure to the view. Each request method adds its disposable to one
 * CompositeDisposable, and each network callback first writes to preferences and then notifies the
 * view, so the view can read the stored values as soon as it is called. Weather and L-shape data
 * are not returned directly: the schedulers publish WeatherDataEvent and LShapeDataEvent on the
 * default EventBus. This presenter receives them only between onStart, which registers it, and
 * onStop, which unregisters it and cancels pending requests.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.presenters

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.FaqsPreferences
import com.rensavel.WeatherEyeAndroid.tv.HintsPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.events.ErrorEvent
import com.rensavel.WeatherEyeAndroid.tv.events.LShapeDataEvent
import com.rensavel.WeatherEyeAndroid.tv.events.WeatherDataEvent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsContent
import com.rensavel.WeatherEyeAndroid.tv.models.SettingsItem
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.CarrierAuthResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.LiveUrlResponse
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.ConfigurationResponse
import com.rensavel.WeatherEyeAndroid.tv.models.featureconfigurations.FeatureConfigResponse
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.network.AlertsDataUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.network.LShapeDataUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataLShapeUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.network.WeatherDataUpdateScheduler
import com.rensavel.WeatherEyeAndroid.tv.ui.contracts.SplashContract
import com.rensavel.WeatherEyeAndroid.tv.utils.AsnDataListener
import com.rensavel.WeatherEyeAndroid.tv.utils.AuthDeveloperModeListener
import com.rensavel.WeatherEyeAndroid.tv.utils.BackendConfigListener
import com.rensavel.WeatherEyeAndroid.tv.utils.CarrierAuthListener
import com.rensavel.WeatherEyeAndroid.tv.utils.Cryptr
import com.rensavel.WeatherEyeAndroid.tv.utils.FeatureConfigListener
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsMappingListener
import com.rensavel.WeatherEyeAndroid.tv.utils.IconsPreferences
import com.rensavel.WeatherEyeAndroid.tv.utils.LiveUrlListener
import com.rensavel.WeatherEyeAndroid.tv.utils.LocationListener
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import com.rensavel.WeatherEyeAndroid.tv.utils.RensavelDictionaryListener
import com.rensavel.WeatherEyeAndroid.tv.utils.RensavelFaqsListener
import com.rensavel.WeatherEyeAndroid.tv.utils.RensavelHintsListener
import com.rensavel.WeatherEyeAndroid.tv.utils.CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX
import com.rensavel.WeatherEyeAndroid.tv.utils.convertJsonArrayToHashMap
import com.rensavel.WeatherEyeAndroid.tv.utils.convertJsonArrayToJsonObj
import com.rensavel.WeatherEyeAndroid.tv.utils.decrypt
import com.rensavel.WeatherEyeAndroid.tv.utils.getDeviceSerialNumber
import com.rensavel.WeatherEyeAndroid.tv.utils.getConfigValue

import io.reactivex.disposables.CompositeDisposable

import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * Each callback here is delivered to the view passed in at construction. Failed API calls become
 * an ErrorEvent whose message is the stored API error text followed by a distinct "Code:N" suffix,
 * so the suffix tells which call failed.
 */
class SplashActivityPresenter(private val view: SplashContract.View, context: Context) : SplashContract.Presenter {

    /**
     * Holds every request started by this presenter so that onStop can cancel them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept only for authenticateDeveloperMode, which reads a configuration value through it.
     */
    private val mContext: Context = context

    /**
     * Country codes are compared against the lowercased country code of the physical location. The
     * language-country strings are the values saved as the app language by setAppLocale.
     */
    companion object {
        const val COUNTRY_CODE_ARGENTINA = "ar"
        const val COUNTRY_CODE_BOLIVIA = "bo"
        const val COUNTRY_CODE_BRAZIL = "br"
        const val COUNTRY_CODE_CANADA = "ca"
        const val COUNTRY_CODE_CHILE = "cl"
        const val COUNTRY_CODE_COLOMBIA = "co"
        const val COUNTRY_CODE_COSTA_RICA = "cr"
        const val COUNTRY_CODE_GERMANY = "de"
        const val COUNTRY_CODE_ECUADOR = "ec"
        const val COUNTRY_CODE_SPAIN = "es"
        const val COUNTRY_CODE_FRANCE = "fr"
        const val COUNTRY_CODE_UNITED_KINGDOM = "gb"
        const val COUNTRY_CODE_GUATEMALA = "gt"
        const val COUNTRY_CODE_HONDURAS = "hn"
        const val COUNTRY_CODE_ITALY = "it"
        const val COUNTRY_CODE_MEXICO = "mx"
        const val COUNTRY_CODE_NICARAGUA = "ni"
        const val COUNTRY_CODE_PANAMA = "pa"
        const val COUNTRY_CODE_PERU = "pe"
        const val COUNTRY_CODE_PORTUGAL = "pt"
        const val COUNTRY_CODE_PARAGUAY = "py"
        const val COUNTRY_CODE_EI_SALVADOR = "sv"
        const val COUNTRY_CODE_UNITED_STATES = "us"
        const val COUNTRY_CODE_URUGUAY = "uy"
        const val COUNTRY_CODE_VENEZUELA = "ve"

        const val LANGUAGE_CODE_FRENCH = "fr"
        const val LANGUAGE_CODE_SPANISH = "es"

        const val LANGUAGE_COUNTRY_ENGLISH_CANADA = "en-ca"
        const val LANGUAGE_COUNTRY_FRENCH_CANADA = "fr-ca"
        const val LANGUAGE_COUNTRY_SPANISH_UNITED_STATES = "es-us"
        const val LANGUAGE_COUNTRY_SPANISH_SPAIN = "es-es"
        const val LANGUAGE_COUNTRY_FRENCH_FRANCE = "fr-fr"
        const val LANGUAGE_COUNTRY_ENGLISH_UNITED_STATES = "en-us"
        const val LANGUAGE_COUNTRY_ENGLISH_UNITED_KINGDOM = "en-gb"
        const val LANGUAGE_COUNTRY_PORTUGUESE_BRAZIL = "pt-br"
        const val LANGUAGE_COUNTRY_GERMAN_GERMANY = "de-de"
        const val LANGUAGE_COUNTRY_ITALIAN_ITALY = "it-it"
    }

    /**
     * On success the dictionary is saved before the view is called, and
     * SettingsContent.setDefaultSettings runs only after both. A failure reports
     * DICTIONARY_API_ERROR with suffix Code:3.
     */
    override fun fetchDictionary() {
        disposables.add(
            NetworkUtils.fetchDictionary(object : RensavelDictionaryListener {
                override fun onDictionary(dictionaryJson: JSONObject) {
                    DictionaryPreferences.updateDictionary(dictionaryJson)
                    view.onDictionaryResponse(dictionaryJson)
                    SettingsContent.setDefaultSettings()
                }

                override fun onError(t: Throwable) {
                    view.onError(
                        ErrorEvent(
                            ErrorEvent.ErrorEventType.DICTIONARY_API_ERROR,
                            DictionaryPreferences.getAPIErrorMessage() + "Code:3"
                        )
                    )
                }
            })
        )
    }

    /**
     * Saves the FAQ JSON and then passes it to the view. A failure reports FAQS_API_ERROR with
     * suffix Code:4.
     */
    override fun fetchFaqs() {
        disposables.add(
            NetworkUtils.fetchFaqs(object : RensavelFaqsListener {
                override fun onFaqs(faqsJson: JSONObject) {
                    FaqsPreferences.updateFaqs(faqsJson)
                    view.onFaqsResponse(faqsJson)

                }

                override fun onError(t: Throwable) {
                    view.onError(
                        ErrorEvent(
                            ErrorEvent.ErrorEventType.FAQS_API_ERROR,
                            DictionaryPreferences.getAPIErrorMessage() + "Code:4"
                        )
                    )
                }
            })
        )
    }

    /**
     * Saves the hints JSON and then passes it to the view. A failure reports HINTS_API_ERROR with
     * suffix Code:5.
     */
    override fun fetchHints() {
        disposables.add(
            NetworkUtils.fetchHints(object : RensavelHintsListener {
                override fun onHints(hintsJson: JSONObject) {
                    HintsPreferences.updateHints(hintsJson)
                    view.onHintsResponse(hintsJson)
                }

                override fun onError(t: Throwable) {
                    view.onError(
                        ErrorEvent(
                            ErrorEvent.ErrorEventType.HINTS_API_ERROR,
                            DictionaryPreferences.getAPIErrorMessage() + "Code:5"
                        )
                    )
                }
            })
        )
    }

    /**
     * Nothing is stored here: the ASN response goes straight to the view, and a failure reports
     * ASN_API_ERROR with suffix Code:6.
     */
    override fun fetchAsnData(ipAddress: String) {
        disposables.add(
            NetworkUtils.fetchAsnData(ipAddress, object : AsnDataListener {
                override fun onAsnData(asnData: AsnResponse) {
                    view.onAsnData(asnData)
                }

                override fun onError(t: Throwable) {
                    view.onError(
                        ErrorEvent(
                            ErrorEvent.ErrorEventType.ASN_API_ERROR,
                            DictionaryPreferences.getAPIErrorMessage() + "Code:6"
                        )
                    )
                }
            })
        )
    }

    /**
     * Builds and sends a carrier authentication request described by a JSON string whose keys are
     * "url", "method" and the optional arrays "header" and "params". For example, a GET with
     * params containing serialNumber sends the device serial in that entry, not the value in the
     * JSON.
     */
    override fun authenticateCarrier(carrierDecodedData: String) {
        val carrierData: JsonObject = Gson().fromJson(carrierDecodedData, JsonObject::class.java)
        // A missing "header" or "params" key yields null here, and the matching header or params
        // argument is then passed as null.
        val headerJsonArray = carrierData.get("header") as JsonArray?
        val paramsJsonArray = carrierData.get("params") as JsonArray?
        val url = carrierData.get("url").asString + "/"
        // "url" and "method" are required: asString is called on them directly, so a missing key
        // fails before any request starts. The URL is sent and saved with a trailing slash added.
        val method = carrierData.get("method").asString
        val header = if (headerJsonArray != null) convertJsonArrayToHashMap(headerJsonArray) else null
        // The JSON-object form of the params is built for every method, while the map form below
        // is built only for GET. Both are passed on to NetworkUtils.authenticateCarrier.
        var paramsJsonObj: JsonObject? = if (paramsJsonArray != null) convertJsonArrayToJsonObj(paramsJsonArray) else null
        var params: HashMap<String, String>? = null

        // For GET, a serialNumber entry takes priority: serialBoxNumber is replaced only when
        // serialNumber is absent.
        if (method == "GET" && paramsJsonArray != null) {
            params = convertJsonArrayToHashMap(paramsJsonArray)
            if (params.containsKey("serialNumber")) {
                params["serialNumber"] = getDeviceSerialNumber()
            } else if (params.containsKey("serialBoxNumber")) {
                params["serialBoxNumber"] = getDeviceSerialNumber()
            }
        }
        // Runs on every call, including when no params are present, so the stored serial number is
        // current before the request is sent.
        LocalPreferences.setDeviceSerialNumber(getDeviceSerialNumber())

        // In the JSON-object form the priority is reversed: serialBoxNumber is checked first, and
        // serialNumber is replaced only when serialBoxNumber is absent. remove followed by
        // addProperty puts the device serial in place of the value from the JSON.
        if (paramsJsonObj != null && paramsJsonObj.has("serialBoxNumber")) {
            paramsJsonObj.remove("serialBoxNumber")
            paramsJsonObj.addProperty("serialBoxNumber", getDeviceSerialNumber())
        } else if (paramsJsonObj != null && paramsJsonObj.has("serialNumber")) {
            paramsJsonObj.remove("serialNumber")
            paramsJsonObj.addProperty("serialNumber", getDeviceSerialNumber())
        }

        // The URL is saved, with its trailing slash, before the request is sent, so it is stored
        // even if the request later fails.
        LocalPreferences.setCurrentCarrierAuthURL(url)

        // The response goes to the view unchanged. A failure reports AUTH_CARRIER_API_ERROR with
        // suffix Code:10.
        disposables.add(
            NetworkUtils.authenticateCarrier(
                method,
                url,
                header,
                paramsJsonObj,
                params,
                object : CarrierAuthListener {
                    override fun onCarrierAuth(carrierAuthResponse: CarrierAuthResponse) {
                        view.onAuthenticateCarrier(carrierAuthResponse)
                    }

                    override fun onError(t: Throwable) {
                        view.onError(
                            ErrorEvent(
                                ErrorEvent.ErrorEventType.AUTH_CARRIER_API_ERROR,
                                DictionaryPreferences.getAPIErrorMessage() + "Code:10"
                            )
                        )
                    }
                })
        )
    }

    /**
     * All four arguments are passed through unchanged. The response is not stored, and a failure
     * reports LIVE_URL_API_ERROR with suffix Code:7.
     */
    override fun getLiveUrl(carrier: String, postalCode: String, lang: String, extra: String) {
        disposables.add(
            NetworkUtils.getLiveUrl(
                carrier,
                postalCode,
                lang,
                extra,
                object : LiveUrlListener {
                    override fun onLiveUrl(liveUrlResponse: LiveUrlResponse) {
                        view.onLiveUrl(liveUrlResponse)
                    }

                    override fun onError(t: Throwable) {
                        view.onError(
                            ErrorEvent(
                                ErrorEvent.ErrorEventType.LIVE_URL_API_ERROR,
                                DictionaryPreferences.getAPIErrorMessage() + "Code:7"
                            )
                        )
                    }
                })
        )
    }

    /**
     * Saves the icon mapping and then passes it to the view.
     */
    override fun fetchIconsMapping() {
        disposables.add(
            NetworkUtils.fetchIconsMapping(object : IconsMappingListener {
                override fun onIconsMapping(iconsMappingJson: JSONObject) {
                    IconsPreferences.updateIconsMapping(iconsMappingJson)
                    view.onIconsMappingResponse(iconsMappingJson)
                }

                // Uses the dictionary error type, with suffix Code:8 to tell it apart from a
                // dictionary failure.
                override fun onError(t: Throwable) {
                    view.onError(
                        ErrorEvent(
                            ErrorEvent.ErrorEventType.DICTIONARY_API_ERROR,
                            DictionaryPreferences.getAPIErrorMessage() + "Code:8"
                        )
                    )
                }
            })
        )
    }

    /**
     * Looks up the physical location and decides which location becomes the default and the
     * selected one.
     */
    override fun getUserCurrentLocation() {
        // The selected location is cleared first and set again only in onLocation, so after a
        // failure it stays null.
        LocalPreferences.setUserSelectedLocation(null)
        // NetworkUtils.getLocation returns several disposables, and each one is added so that
        // onStop cancels all of them.
        for (disposable in NetworkUtils.getLocation(object : LocationListener {
            override fun onLocation(location: Location) {
                LocalPreferences.setUserPhysicalLocation(location)
                // If default is not set, set this location as the default location
                val defaultLocation: Location? = LocalPreferences.getUserDefaultLocation()
                // The default follows the physical location when no default exists yet or when the
                // existing default was itself taken from the physical location. A default the user
                // picked in some other way is kept.
                if (defaultLocation == null || LocalPreferences.getIsDefaultLocationPhysicalLocation()) {
                    LocalPreferences.setUserDefaultLocation(location, true)
                    LocalPreferences.addLocationToSavedLocations(location)
                    view.onUserCurrentLocation(location)
                } else {
                    // The physical location is still saved above, but the view receives the
                    // existing default.
                    view.onUserCurrentLocation(defaultLocation)
                }
                // The default is read again after the branch above, so the selected location
                // always ends up equal to the default, whichever branch ran.
                LocalPreferences.setUserSelectedLocation(LocalPreferences.getUserDefaultLocation())
            }

            override fun onError(t: Throwable) {
                view.onError(
                    ErrorEvent(
                        ErrorEvent.ErrorEventType.LOCATION_API_ERROR,
                        DictionaryPreferences.getAPIErrorMessage() + "Code:9"
                    )
                )
            }
        })) {
            // A failure in any lookup reports LOCATION_API_ERROR with suffix Code:9.
            disposables.add(disposable)
        }
    }

    /**
     * Starts the three schedulers that cover weather, alerts and weather L-shape data. Their
     * results arrive through onWeatherDataEvent only while this presenter is registered on the
     * EventBus.
     */
    override fun getLocationWeatherData() {
        WeatherDataUpdateScheduler.start()
        AlertsDataUpdateScheduler.start()
        WeatherDataLShapeUpdateScheduler.start()
    }

    /**
     * Saves the whole configuration response and passes three fields to the view. The safe-call
     * chains give the view null for any section that is missing.
     */
    override fun getBackendConfig() {
        disposables.add(
            NetworkUtils.getBackendConfig(object : BackendConfigListener {
                override fun onConfig(configurationResponse: ConfigurationResponse) {
                    LocalPreferences.setBackendConfig(configurationResponse)
                    view.onBackendConfig(
                        configurationResponse.appFeatures?.lshape?.enabled,
                        configurationResponse.images?.splashBackgroundURL,
                        configurationResponse.update?.platform?.android
                    )
                    Timber.d("App features %s", configurationResponse.toString())
                }

                // A failure is only logged: the view gets no callback and no error.
                override fun onError(t: Throwable) {
                    Timber.d(" error getting config ")
                }
            })
        )
    }

    /**
     * Starts the L-shape scheduler. Its results arrive as LShapeDataEvent, handled by
     * onLShapeDataEvent.
     */
    override fun getLShapeData() {
        LShapeDataUpdateScheduler.start()
    }

    /**
     * Saves the feature configuration and then notifies the view with no arguments, so the view
     * has to read the configuration from LocalPreferences. A failure is only logged.
     */
    override fun getFeatureConfig() {
        disposables.add(
            NetworkUtils.getFeatureConfig(object : FeatureConfigListener {
                override fun onFeatureConfig(featureConfig: FeatureConfigResponse) {
                    LocalPreferences.setFeatureConfig(featureConfig)
                    view.onFeatureConfig()
                    Timber.d("App features %s", featureConfig.toString())
                }

                override fun onError(t: Throwable) {
                    Timber.d(" error getting config ")
                }
            })
        )
    }

    /**
     * Sends the two codes and the extra value encrypted with a password taken from configuration.
     * It reports true to the view only when the decrypted response is JSON with an "authenticated"
     * value of true.
     */
    override fun authenticateDeveloperMode(code1: String, code2: String, extra: String) {
        // The same password encrypts the request and decrypts the response, so both directions
        // depend on this single lookup.
        val pwd: String =
            getConfigValue(mContext, CARRIER_DATA_DECRYPT_PASSWORD_KEY_PREFIX + "4.3.0").toString()
        val jsonObj = JSONObject()
        jsonObj.put("code1", code1)
        jsonObj.put("code2", code2)
        jsonObj.put("extra", extra)

        // The JSON text is encrypted and sent as a text/html body.
        val cryptr = Cryptr(pwd)
        val requestData = jsonObj.toString()
        val body = RequestBody.create(
            "text/html".toMediaTypeOrNull(), cryptr.encrypt(requestData)
        )

        disposables.add(
            NetworkUtils.authDeveloperMode(object : AuthDeveloperModeListener {
                override fun onAuthDeveloperMode(authDevModeResponse: String?) {
                    // A null response skips the block below entirely, so in that case the view
                    // receives no callback at all.
                    authDevModeResponse?.let {
                        val jsonResponse: String? = decrypt(it, pwd)
                        try {
                            // Decrypted text that is not valid JSON, or that lacks the boolean, is
                            // reported as not authenticated. It is not passed on as an error.
                            val authenticated: Boolean = JSONObject(jsonResponse).getBoolean(
                                "authenticated"
                            )
                            view.onDevModeAuthenticationResponse(authenticated, extra)
                        } catch (e: JSONException) {
                            view.onDevModeAuthenticationResponse(false, extra)
                        }
                    }
                }

                // A network failure is also reported as not authenticated, and the original extra
                // value is returned to the view in every case.
                override fun onError(t: Throwable) {
                    view.onDevModeAuthenticationResponse(false, extra)
                }
            }, body)
        )
    }

    /**
     * A null wxData is treated as a fatal weather failure: an error is reported with suffix Code:1
     * and updates stop.
     */
    @Subscribe
    fun onWeatherDataEvent(weatherDataEvent: WeatherDataEvent) {
        // Otherwise the weather data is saved before the view is called.
        if (weatherDataEvent.wxData != null) {
            weatherDataEvent.wxData?.let { LocalPreferences.setLocationWeatherData(it) }
            weatherDataEvent.wxData?.let { view.onLocationWeatherData(it) }
        } else {
            view.onError(
                ErrorEvent(
                    ErrorEvent.ErrorEventType.WEATHER_API_ERROR,
                    DictionaryPreferences.getAPIErrorMessage() + "Code:1"
                )
            )
            // All four schedulers are stopped, including the L-shape one, which
            // getLocationWeatherData does not start.
            LShapeDataUpdateScheduler.stop()
            WeatherDataUpdateScheduler.stop()
            AlertsDataUpdateScheduler.stop()
            WeatherDataLShapeUpdateScheduler.stop()
        }
    }

    /**
     * Follows the same pattern as onWeatherDataEvent. A null response reports
     * LSHAPE_DATA_API_ERROR with suffix Code:2 and stops all four schedulers.
     */
    @Subscribe
    fun onLShapeDataEvent(lShapeDataEvent: LShapeDataEvent) {
        // Otherwise the L-shape data is saved before the view is called.
        if (lShapeDataEvent.lShapeDataResponse != null) {
            lShapeDataEvent.lShapeDataResponse?.let { LocalPreferences.setLShapeData(it) }
            lShapeDataEvent.lShapeDataResponse?.let { view.onLShapeData(it) }
        } else {
            view.onError(
                ErrorEvent(
                    ErrorEvent.ErrorEventType.LSHAPE_DATA_API_ERROR,
                    DictionaryPreferences.getAPIErrorMessage() + "Code:2"
                )
            )
            LShapeDataUpdateScheduler.stop()
            WeatherDataUpdateScheduler.stop()
            AlertsDataUpdateScheduler.stop()
            WeatherDataLShapeUpdateScheduler.stop()
        }
    }

    /**
     * Registers this presenter for scheduler events before anything else, and marks live TV as not
     * authenticated until authentication runs again.
     */
    override fun onStart() {
        super.onStart()
        registerWithEventBus()
        // Reset live tv authentication on start.
        LocalPreferences.setIsLiveTvAuthenticated(false)
    }

    /**
     * After unregistering, events published by the schedulers no longer reach this presenter.
     */
    override fun onStop() {
        super.onStop()
        unregisterFromEventBus()
        // clear() cancels the running requests but keeps this CompositeDisposable usable, so
        // requests started after a later onStart on this instance run normally.
        disposables.clear()
    }

    /**
     * The isRegistered check skips the second registration that EventBus would otherwise reject if
     * onStart runs twice without an onStop.
     */
    private fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * The isRegistered check makes repeated onStop calls harmless.
     */
    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Selects the app language from the country of the physical location and the device language.
    override fun setAppLocaleBasedOnDeviceLocale() {
        // Only the language comes from the device. The country comes from the stored physical
        // location, so this gives a meaningful result only after getUserCurrentLocation has stored
        // one.
        val deviceLocale = Locale.getDefault()
        //Ex: en
        val deviceLanguage = deviceLocale.language.lowercase(Locale.getDefault())
        //Ex: us
        val deviceCountry = LocalPreferences.getUserPhysicalLocation()?.countryCode?.lowercase(Locale.getDefault())
        // Examples: country "CA" with device language "fr" gives "fr-ca", and with "de" it gives
        // "en-ca". Country "mx" gives "es-us" whatever the language. An unlisted country or no
        // location gives "en-ca".
        if (deviceCountry != null) {
            when (deviceCountry) {
                // Canada and the United States are the only countries where the device language
                // changes the result.
                COUNTRY_CODE_CANADA -> {
                    when (deviceLanguage) {
                        LANGUAGE_CODE_FRENCH -> setAppLocale(LANGUAGE_COUNTRY_FRENCH_CANADA)
                        else -> setAppLocale(LANGUAGE_COUNTRY_ENGLISH_CANADA)
                    }
                }

                COUNTRY_CODE_UNITED_STATES -> {
                    when (deviceLanguage) {
                        LANGUAGE_CODE_SPANISH -> setAppLocale(LANGUAGE_COUNTRY_SPANISH_UNITED_STATES)
                        else -> setAppLocale(LANGUAGE_COUNTRY_ENGLISH_UNITED_STATES)
                    }
                }

                // All of these countries map to the same Spanish locale, "es-us", without checking
                // the device language.
                COUNTRY_CODE_ARGENTINA,
                COUNTRY_CODE_BOLIVIA,
                COUNTRY_CODE_CHILE,
                COUNTRY_CODE_COLOMBIA,
                COUNTRY_CODE_COSTA_RICA,
                COUNTRY_CODE_ECUADOR,
                COUNTRY_CODE_GUATEMALA,
                COUNTRY_CODE_HONDURAS,
                COUNTRY_CODE_MEXICO,
                COUNTRY_CODE_NICARAGUA,
                COUNTRY_CODE_PANAMA,
                COUNTRY_CODE_PERU,
                COUNTRY_CODE_PARAGUAY,
                COUNTRY_CODE_EI_SALVADOR,
                COUNTRY_CODE_URUGUAY,
                COUNTRY_CODE_VENEZUELA -> setAppLocale(LANGUAGE_COUNTRY_SPANISH_UNITED_STATES)

                COUNTRY_CODE_FRANCE -> setAppLocale(LANGUAGE_COUNTRY_FRENCH_FRANCE)
                COUNTRY_CODE_UNITED_KINGDOM -> setAppLocale(LANGUAGE_COUNTRY_ENGLISH_UNITED_KINGDOM)
                COUNTRY_CODE_BRAZIL, COUNTRY_CODE_PORTUGAL -> setAppLocale(LANGUAGE_COUNTRY_PORTUGUESE_BRAZIL)
                COUNTRY_CODE_GERMANY -> setAppLocale(LANGUAGE_COUNTRY_GERMAN_GERMANY)
                COUNTRY_CODE_ITALY -> setAppLocale(LANGUAGE_COUNTRY_ITALIAN_ITALY)
                COUNTRY_CODE_SPAIN -> setAppLocale(LANGUAGE_COUNTRY_SPANISH_SPAIN)
                else -> setAppLocale(LANGUAGE_COUNTRY_ENGLISH_CANADA)
            }
        } else {
            // With no stored physical location, the app falls back to the same locale used for
            // unlisted countries.
            setAppLocale(LANGUAGE_COUNTRY_ENGLISH_CANADA)
        }
    }

    /**
     * Saves the locale string as the selected "id_language" settings item, with the remaining
     * SettingsItem fields left empty.
     */
    private fun setAppLocale(appLocale: String) {
        LocalPreferences.setSelectedSettingsItem(
            "id_language",
            SettingsItem(appLocale, "", "id_language", "", "")
        )
    }
}
