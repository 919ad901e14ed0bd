/*
 * Wraps the app's network calls, an NTP time query and the base URLs they use in one singleton.
 * Each request method except updateServerTimeUtc builds an RxJava chain on a service object. The
 * chain runs the request on the io scheduler and hands either the result or the throwable to a
 * caller-supplied listener on the Android main thread. The method returns the Disposable so the
 * caller can cancel. Many methods read the current locale and saved locations from
 * DictionaryPreferences and LocalPreferences at call time, so those values must be set first.
 * getLocation chains two requests, and updateServerTimeUtc runs on its own thread and writes its
 * result back into LocalPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.location.GeoIPTime
import com.rensavel.WeatherEyeAndroid.tv.network.AsnRestService
import com.rensavel.WeatherEyeAndroid.tv.network.CarrierAuthRestService
import com.rensavel.WeatherEyeAndroid.tv.network.RensavelMapsRestService
import com.rensavel.WeatherEyeAndroid.tv.network.RensavelRestService
import com.rensavel.WeatherEyeAndroid.tv.network.RensavelWeatherDataRestService
import com.rensavel.WeatherEyeAndroid.tv.network.SkyRestService
import com.rensavel.WeatherEyeAndroid.tv.network.VideoCloudRestService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.RequestBody
import org.apache.commons.net.ntp.NTPUDPClient
import org.apache.commons.net.ntp.TimeInfo
import org.json.JSONObject
import timber.log.Timber
import java.net.InetAddress
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * As a Kotlin object, the service fields below are built once, on first access, and shared by
 * every caller and thread.
 */
object NetworkUtils {
    /**
     * Shared by most Rensavel fetches below; fetchHints builds its own instead.
     */
    private val rensavelRestService = RensavelRestService.create()
    private val rensavelMapsRestService = RensavelMapsRestService.create()
    private val rensavelWeatherRestService = RensavelWeatherDataRestService.create()
    private val skyRestService = SkyRestService.create()
    private val asnRestService = AsnRestService.create()

    /**
     * Resolved by DNS on every updateServerTimeUtc call; host() is not applied to it, so the
     * tv.backend.url property does not redirect the time query.
     */
    private const val TIME_SERVER = "time.nist.gov"

    /**
     * Video account that videoSearch uses whenever voice search is off.
     */
    const val RENSAVEL_VC_ACCOUNT_ID = "YOUR_VIDEO_CLOUD_ACCOUNT_ID"
    const val RENSAVEL_VC_ACCOUNT_ID_ADS = "YOUR_VIDEO_CLOUD_ADS_ACCOUNT_ID"

    /**
     * getRensavelLogoURL swaps the [locale] token for the current locale.
     */
    private const val RENSAVEL_LOGO_PATH = "device/twn_images/logo/[locale]/logo_all.png"

    // The system property "tv.backend.url" (e.g. the backend stand-in's http://127.0.0.1:<port>)
    // takes the place of the scheme and host of every fixed URL below; unset, they stay as written.
    private fun host(url: String): String =
        System.getProperty("tv.backend.url")?.let { url.replace(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: url

    fun getAsnServiceBaseUrl(): String {
        return host("https://ipwho.is/")
    }

    /**
     * The locale is read on each call, so a locale change shows up on the next call. For example,
     * a current locale of fr-CA gives the connect base followed by
     * device/twn_images/logo/fr-CA/logo_all.png.
     */
    fun getRensavelLogoURL(): String {
        return host("https://connect.forecast.example/") + RENSAVEL_LOGO_PATH.replace(
            "[locale]",
            DictionaryPreferences.getCurrentLocale()
        )
    }

    fun getRensavelBaseURL(): String {
        return host("https://connect.forecast.example/")
    }

    /**
     * Unlike the other bases here, this one has no trailing slash.
     */
    fun getRensavelMapsBaseURL(): String {
        return host("https://radar.forecast.example")
    }

    fun getRensavelWeatherBaseURL(): String {
        return host("https://connect.forecast.example/")
    }

    fun getSkyBaseURL(): String {
        return host("https://api.forecast.example/")
    }

    fun getVideoCloudBaseUrl(): String {
        return host("https://edge.api.brightcove.com/")
    }

    /**
     * Disposing the returned handle before the response arrives drops both callbacks.
     */
    fun fetchAsnData(ipAddress: String, listener: AsnDataListener): Disposable {
        return asnRestService.getAsnData(ipAddress)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ asnData ->
                listener.onAsnData(asnData)

            }, { throwable ->
                listener.onError(throwable)
            })
    }

    /**
     * A new service is created for each call from url, and url is also passed to the request
     * itself. A null header becomes an empty map.
     */
    fun authenticateCarrier(
        method: String,
        url: String,
        header: Map<String, String>?,
        body: JsonObject?,
        getRequestParams: Map<String, String>?,
        listener: CarrierAuthListener
    ): Disposable {
        // The verb is chosen by exact, case-sensitive match. POST and GET get their own calls, and
        // any other string, including lowercase post or an empty string, is sent as PUT. A null
        // body becomes an empty JsonObject.
        return if (method == "POST") {
            CarrierAuthRestService.create(url).getCarrierAuthPost(url, header.orEmpty(), body ?: JsonObject())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ carrierAuthData ->
                    listener.onCarrierAuth(carrierAuthData)

                }, { throwable ->
                    listener.onError(throwable)
                })
        } else if (method == "GET") {
            // getRequestParams is read only on this GET path; the POST and PUT paths ignore it.
            CarrierAuthRestService.create(url).getCarrierAuthGet(
                url,
                headers = header.orEmpty(),
                params = getRequestParams.orEmpty()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ carrierAuthData ->
                    listener.onCarrierAuth(carrierAuthData)

                }, { throwable ->
                    listener.onError(throwable)
                })
        } else {
            // Reached for every method string that is neither POST nor GET.
            CarrierAuthRestService.create(url).getCarrierAuthPut(url, header.orEmpty(), body ?: JsonObject())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ carrierAuthData ->
                    listener.onCarrierAuth(carrierAuthData)

                }, { throwable ->
                    listener.onError(throwable)
                })
        }
    }

    fun getLiveUrl(
        carrier: String,
        postalCode: String,
        lang: String,
        extra: String,
        listener: LiveUrlListener
    ): Disposable {
        // Passes all four arguments straight to the live-video endpoint without checking them.
        return rensavelRestService.getLiveVideoUrl(carrier, postalCode, lang, extra)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ liveUrlData ->
                listener.onLiveUrl(liveUrlData)

            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun getLatestRadarData(listener: RadarMapDataListener): Disposable {
        // The layer name comes from getLayerName(), which is evaluated on every call.
        return rensavelMapsRestService.getLatestRadarMapData(
            getLayerName(),
            3,
            3
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ radarData ->
                listener.onRadarMapData(radarData)

            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun fetchPhotos(locationCode: String?, listener: PhotosListener): Disposable {
        // The current locale is sent twice, filling two separate parameters, and a null
        // locationCode is passed through unchanged.
        return rensavelRestService.getPhotos(
            locationCode, DictionaryPreferences.getCurrentLocale(),
            DictionaryPreferences.getCurrentLocale()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onPhotosReceived(it)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchVideos(listener: VideosListener): Disposable {
        // With no stored default or physical location, the location code and country code go out
        // as null.
        return rensavelRestService.getVideos(
            LocalPreferences.getDeviceIPAddress(),
            DictionaryPreferences.getCurrentLocale(),
            LocalPreferences.getUserDefaultLocation()?.code,
            LocalPreferences.getUserPhysicalLocation()?.countryCode,
            "4.3.0",
            "jwp"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onVideosReceived(it)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchHomeScreenElements(listener: HomeScreenListener): Disposable {
        // Every value is lowercased with the device's default locale. A missing physical location
        // leaves the location, province and country codes all null.
        val locationCode = LocalPreferences.getUserPhysicalLocation()?.code?.lowercase(Locale.getDefault())
        val language = DictionaryPreferences.getCurrentLocaleLanguageCode()?.lowercase(Locale.getDefault())
        val platform = "androidtv"
        val provCode = LocalPreferences.getUserPhysicalLocation()?.provCode?.lowercase(Locale.getDefault())
        val countryCode = LocalPreferences.getUserPhysicalLocation()?.countryCode?.lowercase(Locale.getDefault())

        return rensavelRestService.getHomeScreenElements(
            locationCode = locationCode,
            lang = language,
            platform =  platform,
            provCode = provCode,
            countryCode = countryCode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                listener.onHomeScreenElementsReceived(it)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchDictionary(listener: RensavelDictionaryListener): Disposable {
        return rensavelRestService.fetchDictionary()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseBody ->
                val jsonString = responseBody?.string() ?: ""
                // The body is read once as text, and a null body becomes an empty string.
                // JSONObject rejects empty or malformed text with a JSONException. The throw
                // happens inside the success callback, so RxJava routes it to the error callback
                // and the listener gets onError.
                val jsonObject = JSONObject(jsonString)
                listener.onDictionary(jsonObject)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchFaqs(listener: RensavelFaqsListener): Disposable {
        return rensavelRestService.fetchFaqs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseBody ->
                val jsonString = responseBody?.string() ?: ""
                // Same parse path as fetchDictionary: an empty or malformed body ends in
                // listener.onError.
                val jsonObject = JSONObject(jsonString)
                listener.onFaqs(jsonObject)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchHints(listener: RensavelHintsListener): Disposable {
        // Unlike the other fetches, this one builds a new RensavelRestService for each call
        // instead of reusing the shared instance.
        return RensavelRestService.create().fetchHints()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseBody ->
                val jsonString = responseBody?.string() ?: ""
                // Parsed with the same rules as the other JSON fetches, so bad JSON also reaches
                // onError.
                val jsonObject = JSONObject(jsonString)
                listener.onHints(jsonObject)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun fetchIconsMapping(listener: IconsMappingListener): Disposable {
        return rensavelRestService.fetchIconsMapping()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseBody ->
                val jsonString = responseBody?.string() ?: ""
                // Same body-to-JSONObject path, with the same error routing for empty or invalid
                // text.
                val jsonObject = JSONObject(jsonString)
                listener.onIconsMapping(jsonObject)
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    fun authDeveloperMode(
        listener: AuthDeveloperModeListener,
        requestBody: RequestBody
    ): Disposable {
        return rensavelRestService.authenticateDeveloperMode(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Forwards the raw response text unparsed, or null when the body is null.
                listener.onAuthDeveloperMode(it?.string())
            }) { throwable ->
                listener.onError(throwable)
            }
    }

    // Resolves the GeoIP coordinates first, then looks up the matching city location
    fun getLocation(listener: LocationListener): MutableList<Disposable> {
        // The list is returned at once holding only the GeoIP handle. The city-lookup handle is
        // added later, on the main thread, once GeoIP succeeds. Disposing every entry therefore
        // cancels only the requests started by then.
        val list: MutableList<Disposable> = mutableListOf()
        list.add(
            getGeoIPTime(
                object : GeoIPTimeListener {
                    override fun onGeoIPTime(geoIPTime: GeoIPTime) {
                        // The device IP is saved before the coordinate check, so it is stored even
                        // when the location step then fails.
                        LocalPreferences.setDeviceIPAddress(geoIPTime.ip)
                        val cityLong = geoIPTime.cityLong?.toDouble()
                        // Latitude is converted only when longitude exists, so a missing value on
                        // either side leaves cityLat null and takes the error branch.
                        val cityLat = cityLong?.let { geoIPTime.cityLat?.toDouble() }
                        if (cityLong != null && cityLat != null)
                            list.add(getProfileCityLocations(cityLong, cityLat, listener))
                        else {
                            listener.onError(Throwable("Empty long and lat"))
                        }
                    }

                    // A GeoIP failure goes straight to the caller's LocationListener, and the city
                    // lookup never starts.
                    override fun onError(t: Throwable) {
                        listener.onError(t)
                    }
                }
            )
        )

        return list
    }

    fun getGeoIPTime(listener: GeoIPTimeListener): Disposable {
        return rensavelRestService.getGeoIPTime()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ geoIPTime ->
                listener.onGeoIPTime(geoIPTime)

            }, { throwable ->
                listener.onError(throwable)
            })
    }

    /**
     * Takes longitude first and latitude second and maps them to the named parameters; getLocation
     * passes them in that same order.
     */
    fun getProfileCityLocations(
        long: Double,
        lat: Double,
        listener: LocationListener
    ): Disposable {

        val disposable = rensavelRestService.getProfileCityLocations(
            latitude = lat,
            longitude = long,
            locale = DictionaryPreferences.getCurrentLocale()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profileCityLocations ->
                val locations = profileCityLocations.cityLocations[0].location?.get(0)
                // Only the first location of the first city group is used. A null location list
                // gives the Empty location error. An empty cityLocations or location list makes
                // the index throw, which RxJava hands to the error callback.
                if (locations == null) {
                    listener.onError(Throwable("Empty location"))
                } else {
                    listener.onLocation(locations)
                }
            }, { throwable ->
                listener.onError(throwable)
            })

        return disposable
    }

    fun locationsSearch(
        keyword: String,
        listener: LocationsListener
    ): Disposable {
        return rensavelRestService.getCitySearch(
            keyword,
            DictionaryPreferences.getCurrentLocale(),
            LocalPreferences.getUserPhysicalLocation()?.countryCode
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ profileCityLocations ->
                val locations = profileCityLocations.cityLocations[0].location
                // Returns every location in the first city group, and an empty but non-null list
                // is passed on as is. An empty cityLocations list throws into the error callback.
                if (locations == null) {
                    listener.onError(Throwable("Empty location"))
                } else {
                    listener.onLocations(locations)
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }


    fun getWeatherData(
        locationCode: String?,
        listener: WeatherDataListener
    ): Disposable {
        return rensavelWeatherRestService.getWeatherData(
            locationCode,
            DictionaryPreferences.getCurrentLocale()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ weatherData ->
                val data = weatherData.wxData
                // locationCode is passed back with the data so a listener handling several
                // locations can tell which request answered.
                if (data != null) {
                    listener.onWeatherData(data, locationCode)
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    /**
     * The alert location comes from a non-nullable getUserCurrentLocation(). The default location
     * code is null when no physical location is stored.
     */
    fun getBackendConfig(listener: BackendConfigListener): Disposable {
        return rensavelRestService.getConfig(
            locationCodeForDefault = LocalPreferences.getUserPhysicalLocation()?.code,
            locationCodeForAlerts = LocalPreferences.getUserCurrentLocation().code,
            langCode = DictionaryPreferences.getCurrentLocale(),
            deviceId = "1"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ configurationResponse ->
                if (configurationResponse != null) {
                    listener.onConfig(configurationResponse)
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun getFeatureConfig(listener: FeatureConfigListener): Disposable {
        return rensavelRestService.getFeatureConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ featureConfigResponse ->
                if (featureConfigResponse != null) {
                    listener.onFeatureConfig(featureConfigResponse)
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun getLShapeData(listener: LShapeDataListener): Disposable {
        // Sends the same location and language inputs as getBackendConfig, minus the device id.
        return rensavelRestService.getData(
            locationCodeForDefault = LocalPreferences.getUserPhysicalLocation()?.code,
            locationCodeForAlerts = LocalPreferences.getUserCurrentLocation().code,
            langCode = DictionaryPreferences.getCurrentLocale()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lShapeDataResponse ->
                if (lShapeDataResponse != null) {
                    listener.onLShapeData(lShapeDataResponse)
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun videoSearch(
        keyword: String, listener: VideoSearchListener
    ): Disposable {
        // With voice search on, the account id comes from LocalPreferences instead of the fixed
        // constant.
        val accountId = if(LocalPreferences.getIsVoiceSearchEnabled()) LocalPreferences.getVoiceSearchVcAccountId() else RENSAVEL_VC_ACCOUNT_ID

        return VideoCloudRestService.create()
            .searchForVideos(accountId, keyword)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ videoResponse ->
                if (videoResponse.videos.isNullOrEmpty()) {
                    // A null or empty video list is reported as an error, which is what lets the
                    // not-null assertion below hold.
                    listener.onError(Throwable("Empty Video Search"))
                } else {
                    listener.onSearchedVideo(brightcoveVideoListToVideoModelList(videoResponse.videos!!))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun getAdsWeatherTargetingJson(listener: AdsWeatherTargetingListener): Disposable {
        // Targeting is keyed on the user's default location, not the physical one. Invalid JSON in
        // the body ends in onError through the same callback routing as the other JSON fetches.
        return skyRestService.getWeatherTargetingJson(
            LocalPreferences.getUserDefaultLocation()?.code
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp != null) {
                    listener.onAdsWeatherTargetingResponse(
                        JSONObject(
                            resp.string() ?: ""
                        )
                    )
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    fun postThirdPartyPixelsOnAdEvent(
        url: String,
        listener: PostThirdPartyPixelListener
    ): Disposable {
        return rensavelRestService.postThirdPartyPixelsImpression(
            url
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resp ->
                if (resp != null) {
                    // Only the presence of a response matters; its content is ignored, and the
                    // listener receives no data.
                    listener.onPostThirdPartyPixelResponse()
                } else {
                    listener.onError(Throwable("Empty response"))
                }
            }, { throwable ->
                listener.onError(throwable)
            })
    }

    // Queries the NTP server on a background thread and stores its transmit time as the UTC reference
    fun updateServerTimeUtc(listener: ServerTimeUtcListener) {
        // Runs on a plain new thread rather than an RxJava scheduler, so there is no Disposable
        // and the work cannot be cancelled. Each call starts another thread.
        val serverTimePollingThread = Thread {
            try {
            val timeClient = NTPUDPClient()
            val inetAddress: InetAddress = InetAddress.getByName(TIME_SERVER)
            val timeInfo: TimeInfo = timeClient.getTime(inetAddress)
            // The transmit timestamp is the server's send time, read as Java epoch milliseconds.
            val returnTime: Long = timeInfo.message.transmitTimeStamp.time
            val date = Calendar.getInstance()
            date.timeInMillis = returnTime
            // Setting the zone after the millis does not move the instant; it only makes the
            // logged hour, minute and second read in GMT.
            date.timeZone = TimeZone.getTimeZone("GMT")
            Timber.d(
                "Server UTC time = " + date[Calendar.HOUR_OF_DAY] + " : " + date[Calendar.MINUTE] + " : " + date[Calendar.SECOND]
            )
            // Unlike the other callbacks here, the listener runs on this background thread. It is
            // called before the reference time is stored, so if it throws, the catch below skips
            // the store.
            listener.onServerTime(date.timeInMillis)
            LocalPreferences.setReferenceUTCTime(date.timeInMillis)
            } catch (e: Exception) {
                // Any failure, from DNS lookup to the NTP request, is only logged. The listener
                // hears nothing and the stored reference time is left as it was.
                Timber.e(e, "Server UTC time update failed")
            }
        }
        serverTimePollingThread.start()
    }
}
