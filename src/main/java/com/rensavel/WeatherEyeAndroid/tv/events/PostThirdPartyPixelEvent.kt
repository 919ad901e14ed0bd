/*
 * Wraps one WeatherFragmentPresenter.Companion.NativeAdEventType value as a mutable event payload.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.WeatherFragmentPresenter

data class PostThirdPartyPixelEvent(var eventType: WeatherFragmentPresenter.Companion.NativeAdEventType)
