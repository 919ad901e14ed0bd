/*
 * Declares a Retrofit client that searches an account's videos with a query string and parses the
 * reply into SearchedVideosResponse through Gson. The companion's create() wires an OkHttp client
 * with 30-second read and connect timeouts, connection retry, body logging and an interceptor that
 * sets a policy header on every request. The header value is read from LocalPreferences when each
 * request is made, so changing the voice search setting affects later calls without rebuilding the
 * service.
 */
package com.rensavel.WeatherEyeAndroid.tv.network

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.videosearch.SearchedVideosResponse
import com.rensavel.WeatherEyeAndroid.tv.utils.NetworkUtils
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface VideoCloudRestService {

    @GET("playback/v1/accounts/{accountId}/videos")
    fun searchForVideos(
        @Path("accountId") accountID: String,
        @Query("q") searchQuery: String
    ): Single<SearchedVideosResponse>

    companion object {
        // Header name; its value is one of two policy keys chosen per request.
        private const val BRIGHTCOVE_POLICY = "BCOV-Policy"
        private const val READ_TIMEOUT = 30L

        fun create(): VideoCloudRestService {
            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)

                .baseUrl(NetworkUtils.getVideoCloudBaseUrl())
                .build()

            return retrofit.create(VideoCloudRestService::class.java)
        }

        // Built anew on each access, so each create() call gets its own client and connection
        // pool.
        private val okHttpClient: OkHttpClient
            get() {
                val builder = OkHttpClient.Builder().retryOnConnectionFailure(true).readTimeout(
                    READ_TIMEOUT,
                    TimeUnit.SECONDS
                ).connectTimeout(READ_TIMEOUT, TimeUnit.SECONDS)

                builder.interceptors().add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))

                // Application interceptors run in the order added, so the logging interceptor
                // above sees the request before this header is set and its log omits the policy
                // key.
                builder.interceptors().add(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val requestBuilder = chain.request().newBuilder()

                        // Checked on every request: with voice search enabled the voice search key
                        // is sent, otherwise the general policy key.
                        if (LocalPreferences.getIsVoiceSearchEnabled()) {
                            requestBuilder.header(BRIGHTCOVE_POLICY, LocalPreferences.getVoiceSearchVcPolicyKey())
                        } else {
                            requestBuilder.header(BRIGHTCOVE_POLICY, LocalPreferences.getPolicyKey())
                        }
                        return chain.proceed(requestBuilder.build())
                    }
                })

                return builder.build()
            }
    }
}
