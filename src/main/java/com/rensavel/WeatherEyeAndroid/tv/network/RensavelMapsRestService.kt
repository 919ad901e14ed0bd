/*
 * Retrofit interface that fetches the latest map data for a named layer as a RadarData Single.
 * create pairs the base URL from NetworkUtils with Gson parsing, an RxJava2 call adapter and an
 * OkHttp client that logs full bodies and sets no custom timeouts.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.models.RadarData
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils

import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RensavelMapsRestService {

    /**
     * The leading slash resolves the path from the host root, dropping any path in
     * rensavelMapsBaseURL.
     */
    @GET("/{layername}/latest.json")
    fun getLatestRadarMapData(
        @Path("layername") layername: String,
        @Query("fc") fc: Int,
        @Query("pc") pc: Int
    ): Single<RadarData>


    companion object {
        // Each call builds a new Retrofit instance and client. The layer name fills the path, and
        // fc and pc are sent as integer query values.
        fun create(): RensavelMapsRestService {
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(NetworkUtils.getRensavelMapsBaseURL())
                .build()
                .create(RensavelMapsRestService::class.java)
        }

        private fun getOkHttpClient(): OkHttpClient {
            // No readTimeout or connectTimeout is set, so map requests use OkHttp's default
            // timeouts.
            val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
            val interceptor = HttpLoggingInterceptor()
            // BODY level writes full JSON responses to the log along with headers.
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            builder.interceptors().add(interceptor)
            return builder.build()
        }
    }

}
