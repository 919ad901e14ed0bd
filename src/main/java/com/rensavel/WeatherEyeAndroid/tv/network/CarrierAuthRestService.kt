/*
 * Retrofit interface for carrier authentication calls, where the caller supplies the URL, headers
 * and parameters on each call. GET sends a map of query parameters, while POST and PUT send a Gson
 * JsonObject body. All three parse the reply into a CarrierAuthResponse Single. create reads the
 * base URL from LocalPreferences. An absolute @Url argument replaces that base, and a relative one
 * is resolved against it.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.CarrierAuthResponse

import io.reactivex.Single

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CarrierAuthRestService {

    /**
     * The params map is encoded as query parameters and the headers map is added as request
     * headers. Retrofit rejects null keys or values in either map.
     */
    @GET
    fun getCarrierAuthGet(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>,
        @QueryMap params: Map<String, String>
    ): Single<CarrierAuthResponse>

    /**
     * The Gson converter serializes the JsonObject as the request body.
     */
    @POST
    fun getCarrierAuthPost(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body jsonObject: JsonObject
    ): Single<CarrierAuthResponse>

    @PUT
    fun getCarrierAuthPut(
        @Url fullUrl: String,
        @HeaderMap headers: Map<String, String>,
        @Body jsonObject: JsonObject
    ): Single<CarrierAuthResponse>

    companion object {
        fun create(baseUrl: String): CarrierAuthRestService {
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpClient())
                .baseUrl(LocalPreferences.getCurrentCarrierAuthURL())
                .build()
                .create(CarrierAuthRestService::class.java)
        }

        private fun getOkHttpClient(): OkHttpClient {
            // No read or connect timeouts are set here, so OkHttp's defaults apply, unlike the
            // services that take them from LocalPreferences.
            val builder = OkHttpClient.Builder().retryOnConnectionFailure(true)

            val interceptor = HttpLoggingInterceptor()
            // Nothing is logged, since carrier authentication requests carry credentials in their
            // URLs, headers and bodies.
            interceptor.level = HttpLoggingInterceptor.Level.NONE

            builder.interceptors().add(interceptor)
            return builder.build()
        }
    }

}
