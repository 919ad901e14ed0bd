/*
 * Declares a Retrofit client for one GET endpoint that fetches targeting data for a place code and
 * returns the raw response body as an RxJava Single. The companion builds the Retrofit instance
 * against the base URL from NetworkUtils, with an OkHttp client that retries failed connections
 * and logs full request and response bodies.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import io.reactivex.Single
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

interface SkyRestService {

    @GET("atrgt/v1/placecode/{placecode}")
    fun getWeatherTargetingJson(@Path("placecode") locationCode: String?) : Single<ResponseBody>

    companion object {
        fun create(): SkyRestService {
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .baseUrl(NetworkUtils.getSkyBaseURL())
                .build()

            return retrofit.create(SkyRestService::class.java)
        }

        // A getter rather than a stored value, so every create() call builds a separate
        // OkHttpClient.
        private val okHttpClient: OkHttpClient
            get() {
                val builder = OkHttpClient.Builder()
                builder.retryOnConnectionFailure(true)

                builder.interceptors().add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

                return builder.build()
            }
    }
}
