/*
 * Retrofit interface that looks up connection data for a public IP address and returns it as an
 * AsnResponse Single. create combines Gson parsing, an RxJava2 call adapter, the base URL from
 * NetworkUtils and an OkHttp client whose read and connect timeouts come from LocalPreferences.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface AsnRestService {

    /**
     * The address fills the path segment, and the fixed query fields=connection is sent with every
     * lookup.
     */
    @GET("{ipaddress}?fields=connection")
    fun getAsnData(@Path("ipaddress") ipAddressPublic: String): Single<AsnResponse>

    companion object {
        // Each call builds a new Retrofit instance and OkHttp client, so the timeout and base URL
        // are read at that moment.
        fun create(): AsnRestService {
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(NetworkUtils.getAsnServiceBaseUrl())
                .build()
                .create(AsnRestService::class.java)
        }


        private fun getOkHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)
                .connectTimeout(LocalPreferences.getApiTimeoutInSeconds().toLong(), TimeUnit.SECONDS)

            val interceptor = HttpLoggingInterceptor()
            // BODY logging records full request and response bodies as well as headers.
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            builder.interceptors().add(interceptor)
            return builder.build()
        }
    }
}
