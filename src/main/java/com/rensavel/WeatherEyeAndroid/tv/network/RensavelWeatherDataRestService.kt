/*
 * Retrofit interface that fetches weather data for one location and locale as a WXDataResponse
 * Single. create builds it against the weather base URL from NetworkUtils, using Gson parsing, an
 * RxJava2 call adapter and an OkHttp client that logs full bodies. That client takes its read and
 * connect timeouts from LocalPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXDataResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A null locationCode leaves the location parameter out of the request, while locale is sent on
 * every call.
 */
interface RensavelWeatherDataRestService {

    /**
     * The relative path is appended to rensavelWeatherBaseURL, which Retrofit requires to end with
     * a slash.
     */
    @GET("getwxdata")
    fun getWeatherData(
        @Query("location") locationCode: String?,
        @Query("locale") locale: String): Single<WXDataResponse>


    companion object {
        // Each call builds a new Retrofit instance and OkHttp client, so changes to the timeout or
        // base URL apply only to services created afterwards.
        fun create(): RensavelWeatherDataRestService {
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(NetworkUtils.getRensavelWeatherBaseURL())
                .build()
                .create(RensavelWeatherDataRestService::class.java)
        }

        private fun getOkHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)
                .connectTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)

            val interceptor = HttpLoggingInterceptor()
            // BODY logging writes each full weather response to the log along with headers.
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            builder.interceptors().add(interceptor)
            return builder.build()
        }
    }

}
