/*
 * Turns analytics events posted on the default EventBus into Google Analytics hits. init builds
 * one shared tracker from the global_tracker XML config and registers a subscriber instance, so it
 * must run before any AnalyticsEvent is posted, or the lateinit tracker throws. onEvent reads
 * measurement-protocol style keys from the event bundle and fills either a screen-view builder or
 * an event builder, choosing by whether "t" equals "pageview".
 */
package com.rensavel.WeatherEyeAndroid.tv.analytics

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.rensavel.WeatherEyeAndroid.tv.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

/**
 * Basic wrapper for Google Analytics.
 */
class GoogleAnalyticsTracker {

    @Subscribe
    fun onEvent(event: AnalyticsEvent) {

        val bundle = event.bundle
        // A missing "t" gives null, which never equals "pageview", so such bundles are sent as
        // events.
        val isPageView = bundle.getString("t") == TRACKING_PAGES

        val eventBuilder = HitBuilders.EventBuilder()
        val screenViewBuilder = HitBuilders.ScreenViewBuilder()

        bundle.getString("t")?.let {
            if (isPageView) {
                screenViewBuilder.set("t", it)
            } else {
                eventBuilder.set("t", it)
            }
        }

        bundle.getString("ds")?.let {
            if (isPageView) {
                screenViewBuilder.set("ds", it)
            } else {
                eventBuilder.set("ds", it)
            }
        }

        bundle.getString("cd1")?.let {
            if (isPageView) {
                screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_DEVICE_NAME, it)
            } else {
                eventBuilder.setCustomDimension(CUSTOM_DIMENSION_DEVICE_NAME, it)
            }
        }

        bundle.getString("cd2")?.let {
            if (isPageView) {
                screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_PRODUCT, it)
            } else {
                eventBuilder.setCustomDimension(CUSTOM_DIMENSION_PRODUCT, it)
            }
        }

        bundle.getString("cd3")?.let {
            if (isPageView) {
                screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_PRODUCT_VIEW, it)
                // The screen name is set on the shared tracker, so it stays attached to later hits
                // from every instance until it is changed.
                googleAnalyticsTracker.setScreenName(it)
            } else {
                eventBuilder.setCustomDimension(CUSTOM_DIMENSION_PRODUCT_VIEW, it)
            }
        }

        bundle.getString("cd4")?.let {
            if (isPageView) {
                screenViewBuilder.setCustomDimension(CUSTOM_DIMENSION_PROFILE_TYPE, it)
            } else {
                eventBuilder.setCustomDimension(CUSTOM_DIMENSION_PROFILE_TYPE, it)
            }
        }

        // Category, action, label and value only reach the event builder, so page views drop them.
        bundle.getString("ec")?.let { eventBuilder.setCategory(it) }
        bundle.getString("ea")?.let { eventBuilder.setAction(it) }
        bundle.getString("el")?.let { eventBuilder.setLabel(it) }

        // Bundle.getLong returns 0 when "ev" is absent, so an event without a value is sent with
        // value 0.
        eventBuilder.setValue(bundle.getLong("ev"))

        googleAnalyticsTracker.send(if (isPageView) screenViewBuilder.build() else eventBuilder.build())

        Timber.d("Analytics Data send to backend = " + eventBuilder.build())
    }

    companion object {

        private const val TRACKING_EVENTS = "event"

        private const val TRACKING_PAGES = "pageview"

        /**
         * These indexes pair with the bundle keys cd1 to cd4 read in onEvent.
         */
        const val CUSTOM_DIMENSION_DEVICE_NAME = 1

        const val CUSTOM_DIMENSION_PRODUCT = 2

        const val CUSTOM_DIMENSION_PRODUCT_VIEW = 3

        const val CUSTOM_DIMENSION_PROFILE_TYPE = 4

        private lateinit var googleAnalytics: GoogleAnalytics

        private lateinit var googleAnalyticsTracker: Tracker

        fun init(context: Context) {
            googleAnalytics = GoogleAnalytics.getInstance(context)
            googleAnalyticsTracker = googleAnalytics.newTracker(R.xml.global_tracker)
            // Registration comes after the tracker is assigned, so no handler can run against an
            // uninitialized tracker.
            EventBus.getDefault().register(GoogleAnalyticsTracker())
        }
    }
}
