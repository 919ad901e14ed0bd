/*
 * Ties the weather screen's presenter to its view. The presenter loads weather and playlist card
 * rows, keeps a loaded native custom ad, requests ad weather targeting and posts third-party
 * pixels for native ad events. The view displays the card rows and either adds the targeting JSON
 * to its custom params or handles a targeting error.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui.contracts

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.rensavel.WeatherEyeAndroid.tv.models.CardRow
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.WeatherFragmentPresenter

import org.json.JSONException
import org.json.JSONObject

/**
 * interface used for contract between WeatherFragmentPresenter & WeatherFragment.
 */
interface WeatherFragmentContract {
    interface Presenter {
        fun loadWeatherCards(isAdsPresent:Boolean, loadedNativeCustomAds:NativeCustomFormatAd?)
        fun loadPlaylistCards()
        fun isWeatherAlertsPresent():Boolean
        fun setLoadedNativeCustomAds(_weatherLoadedNativeCustomAds:NativeCustomFormatAd)
        /**
         * Returns Unit, so the targeting reaches the view through
         * addAdsWeatherTargetingToCustomParams, or through adsWeatherTargetingError if it fails.
         */
        fun getAdsWeatherTargetingJson()
        fun postThirdPartyPixelsOnAdEvent(adEventType: WeatherFragmentPresenter.Companion.NativeAdEventType)
    }

    interface View {
        fun displayWeatherCards(cards: List<CardRow>)
        fun displayPlaylistCards(playlistRow: CardRow)
        @Throws(JSONException::class)
        fun addAdsWeatherTargetingToCustomParams(jsonAdsWeatherTargeting:JSONObject)

        fun adsWeatherTargetingError()
    }
}
