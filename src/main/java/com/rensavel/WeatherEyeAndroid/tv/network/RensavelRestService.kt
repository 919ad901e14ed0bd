/*
 * Retrofit interface for the main backend, with every call returning an RxJava Single. It covers
 * static device files, configuration and LShapeDataResponse data, home-screen, video, photo and
 * live-URL lookups, city search, geo-IP time and developer-mode authentication. Typed results are
 * parsed by the Gson converter, and ResponseBody results are handed back unparsed. Relative paths
 * resolve against the base URL from NetworkUtils, while /config/geoip and any @Url argument do
 * not. create adds an OkHttp client with LocalPreferences timeouts and header-only logging.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.LiveUrlResponse
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.ConfigurationResponse
import com.rensavel.WeatherEyeAndroid.tv.models.featureconfigurations.FeatureConfigResponse
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.HomeScreenResponse
import com.rensavel.WeatherEyeAndroid.tv.models.location.GeoIPTime
import com.rensavel.WeatherEyeAndroid.tv.models.location.ProfileCityLocations
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.models.photos.PhotosResponse
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface RensavelRestService {

    /**
     * Returning ResponseBody skips the Gson converter, so the caller reads the raw dictionary JSON
     * and must consume or close the body.
     */
    @GET("device/dictionary.json")
    fun fetchDictionary(): Single<ResponseBody>

    @GET("device/android_faq.json")
    fun fetchFaqs(): Single<ResponseBody>

    @GET("device/twn_images/config.json")
    fun getFeatureConfig(): Single<FeatureConfigResponse>

    @GET("device/android_hints.json")
    fun fetchHints(): Single<ResponseBody>

    /**
     * The icon mapping is fetched as a .js file, so it comes back raw rather than being parsed as
     * JSON.
     */
    @GET("device/twn_images/weather-icons/en-ca/icons.js")
    fun fetchIconsMapping(): Single<ResponseBody>

    /**
     * The caller builds the RequestBody, including its media type, and the reply is returned raw.
     */
    @POST("config/superuser")
    fun authenticateDeveloperMode(@Body body: RequestBody): Single<ResponseBody>

    @GET
    fun postThirdPartyPixelsImpression(@Url url: String): Single<ResponseBody>

    /**
     * The leading slash resolves from the host root, ignoring any path in rensavelBaseURL, unlike
     * the relative paths here.
     */
    @GET("/config/geoip")
    fun getGeoIPTime(): Single<GeoIPTime>

    @GET("androidtv/getConfig")
    fun getConfig(
        @Query("physicalLocation") locationCodeForDefault: String?,
        @Query("location") locationCodeForAlerts: String?,
        @Query("locale") langCode: String,
        @Query("version") deviceId: String
    ): Single<ConfigurationResponse>


    /**
     * Uses the same location and locale keys as getConfig but has no version key. A null location
     * drops that key from the URL.
     */
    @GET("androidtv/getData")
    fun getData(
        @Query("physicalLocation") locationCodeForDefault: String?,
        @Query("location") locationCodeForAlerts: String?,
        @Query("locale") langCode: String
    ): Single<LShapeDataResponse>

    /**
     * city, lang, province and country are dropped when null, while platform is non-null and is
     * sent on every call.
     */
    @GET("video/homescreen/v2")
    fun getHomeScreenElements(
        @Query("city") locationCode: String?,
        @Query("lang") lang: String?,
        @Query("platform") platform: String,
        @Query("province") provCode: String?,
        @Query("country") countryCode: String?
    ): Single<HomeScreenResponse>

    /**
     * version and cloudProvider are non-null and always sent, while ip, location and
     * DeviceLocation are omitted when null. Query keys are case-sensitive, so DeviceLocation keeps
     * its capital D.
     */
    @GET("video")
    fun getVideos(
        @Query("ip") ip: String?,
        @Query("deviceLocale") deviceLocale: String,
        @Query("location") location: String?,
        @Query("DeviceLocation") deviceLocation: String?,
        @Query("version") appVersion: String,
        @Query("cloudProvider") provider: String
    ): Single<VideosResponse>

    @GET("photos")
    fun getPhotos(
        @Query("location") locationCode: String?,
        @Query("deviceLocale") deviceLocale: String,
        @Query("deviceLang") deviceLang: String
    ): Single<PhotosResponse>

    /**
     * All four arguments are non-null, so every request carries each of the four query keys.
     */
    @GET("androidtv/getVideoUrl")
    fun getLiveVideoUrl(
        @Query("carrier") carrier: String,
        @Query("postalCode") postalCode: String,
        @Query("lang") lang: String,
        @Query("extra") extra: String
    ): Single<LiveUrlResponse>

    /**
     * The fixed query string in the path is kept, and keyword, locale and, when non-null,
     * firstcountry are appended after it.
     */
    @GET("city/search?profile=city&format=json&radius=250&orderby=rank&top=150")
    fun getCitySearch(
        @Query("keyword") keyword: String,
        @Query("locale") locale: String,
        @Query("firstcountry") firstCountry: String?
    ): Single<ProfileCityLocations>

    /**
     * Coordinates are written with Double.toString. For example, 1.5 and -2.25 become
     * lat=1.5&long=-2.25 after the fixed maxDist and profile values.
     */
    @GET("city/GetFollowMe?maxDist=150&profile=city")
    fun getProfileCityLocations(
        @Query("lat") latitude: Double,
        @Query("long") longitude: Double,
        @Query("locale") locale: String
    ): Single<ProfileCityLocations>


    companion object {
        // Every call builds a new Retrofit instance and client, so the base URL and timeouts are
        // read when create runs.
        fun create(): RensavelRestService {
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(NetworkUtils.getRensavelBaseURL())
                .build()
                .create(RensavelRestService::class.java)
        }

        private fun getOkHttpClient(): OkHttpClient {
            // A single LocalPreferences value, in seconds, sets both the read timeout and the
            // connect timeout.
            val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)
                .connectTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)

            val interceptor = HttpLoggingInterceptor()
            // HEADERS logging records request and response lines and headers, without payloads.
            interceptor.level = HttpLoggingInterceptor.Level.HEADERS

            builder.interceptors().add(interceptor)
            return builder.build()
        }
    }

}
