/*
 * Describes the splash screen's start-up exchange. Each presenter method starts one step and
 * returns Unit: the locale, the user's location, the live URL, weather, L-shape data, ASN lookup,
 * carrier and developer-mode authentication, backend and feature config, the dictionary, hints,
 * FAQs and icon mappings. Their results come back through the view's matching on-callbacks, and
 * failures come back through the inherited onError. startMainScreen is the view's step to leave
 * the splash.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.rensavel.WeatherEyeAndroid.tv.models.authlive.AsnResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.CarrierAuthResponse
import com.rensavel.WeatherEyeAndroid.tv.models.authlive.LiveUrlResponse
import com.rensavel.WeatherEyeAndroid.tv.models.backendconfigurations.Android
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.lshapedata.LShapeDataResponse
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.WXData

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

import org.json.JSONObject

/**
 * interface used for contract between SplashPresenter & SplashActivity.
 */
interface SplashContract: BaseContract {

    interface Presenter: BaseContract.BasePresenter {
        fun setAppLocaleBasedOnDeviceLocale()
        fun getUserCurrentLocation()
        /**
         * All four arguments are non-null strings, and the response is delivered to onLiveUrl.
         */
        fun getLiveUrl(geoId: String, postalCode: String, lang: String, userGroup: String)
        fun getLocationWeatherData()
        fun getLShapeData()
        fun fetchAsnData(ipAddress: String)
        fun authenticateCarrier(carrier: String)
        /**
         * The outcome arrives in onDevModeAuthenticationResponse as a success flag together with
         * an autoplay id string.
         */
        fun authenticateDeveloperMode(code1: String, code2: String, userGroup: String)
        fun getBackendConfig()
        fun getFeatureConfig()
        fun fetchDictionary()
        fun fetchHints()
        fun fetchFaqs()
        fun fetchIconsMapping()
    }

    interface View: BaseContract.BaseView {
        fun onLiveUrl(liveUrlResponse: LiveUrlResponse)
        fun onLocationWeatherData(wxData: WXData)
        fun onLShapeData(lShapeData: LShapeDataResponse)
        @Throws(
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            NoSuchAlgorithmException::class,
            InvalidKeySpecException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        fun onAsnData(asnResponse: AsnResponse)
        fun onAuthenticateCarrier(authCarrierData: CarrierAuthResponse)
        fun onDevModeAuthenticationResponse(isDevModeAuthenticated: Boolean,autoPlayID: String)
        /**
         * All three values are nullable, so the view has to cope with a backend config that lacks
         * any of them.
         */
        fun onBackendConfig(isLshapeEnabled: Boolean?, splashBackgroundURL: String?, android: Android?)
        /**
         * The dictionary, hints, FAQs and icon mappings arrive as raw JSONObject values, not typed
         * models.
         */
        fun onDictionaryResponse(translations: JSONObject)
        fun onHintsResponse(hints: JSONObject)
        fun onFaqsResponse(faqs: JSONObject)
        fun onIconsMappingResponse(icons: JSONObject)
        fun onUserCurrentLocation(location: Location)
        fun onFeatureConfig()
        fun startMainScreen()

    }
}
