/*
 * Maps a main-menu header id to its row index in the header list, given which optional rows are
 * shown. Two flags are read from LocalPreferences on every call. The live row needs the L-shape
 * setting on and the live_tv feature not disabled. The home row needs the current location's
 * country code to be ca. Each of the four flag combinations has its own ordering, and each
 * optional row that is present pushes the later rows down by one.
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MainFragmentPresenter

val FEATURE_LIVE:String = "live"
val FEATURE_MAPS:String = "maps"
val FEATURE_PHOTOS:String = "photos"
val FEATURE_VIDEOS:String = "videos"
val FEATURE_WEATHER:String = "weather"
val SUBTYPE_HOURLY  = "hourly"
val SUBTYPE_THIRTYSIX_HOURS  = "36 hours"
val SUBTYPE_FORTEEN_DAYS  = "14 days"

/**
 * POSITION_HOME is only ever set to 0 in the home branches, and POSITION_WEATHER stays 0, so each
 * branch counts its rows from index 0.
 */
private var POSITION_LIVE:Int  = -1
private var POSITION_HOME:Int  = -1
private var POSITION_WEATHER:Int  = 0

fun getHeaderMenuItemPosition(headerId:Long):Int{

    // The flags follow the preferences on each call, as the menu does when it is rebuilt.
    val isLiveMenuEnabled = LocalPreferences.getLShapeEnabled() && !LocalPreferences.isFeatureDisabled("live_tv")

    // Lowercasing lets "CA" match too. A null country code is not equal to "ca", so the home row
    // is off.
    val isHomeMenuEnabled = LocalPreferences.getUserCurrentLocation().countryCode?.toLowerCase() == "ca"

    // Starting at 0 means that in the two home branches an unmatched header id gives 0, the home
    // row.
    var position:Int  = 0

    // Header 8 exists only with the home menu, header 1 only with the live menu
    when {
        // With both rows on, HEADER_MAPS gives 0 + 5 = 5. With only home on, the live row is
        // absent and maps drops to 4.
        isHomeMenuEnabled && isLiveMenuEnabled -> {
            POSITION_HOME = 0

            when(headerId){
                MainFragmentPresenter.HEADER_HOME->{
                    position = POSITION_HOME
                }
                MainFragmentPresenter.HEADER_WEATHER->{
                    position = POSITION_HOME + 1
                }
                MainFragmentPresenter.HEADER_LIVE->{
                    position = POSITION_HOME + 2
                }
                MainFragmentPresenter.HEADER_VIDEOS->{
                    position = POSITION_HOME + 3
                }
                MainFragmentPresenter.HEADER_PHOTOS->{
                    position = POSITION_HOME + 4
                }
                MainFragmentPresenter.HEADER_MAPS->{
                    position = POSITION_HOME + 5
                }
            }

        }
        isHomeMenuEnabled && !isLiveMenuEnabled -> {
            POSITION_HOME = 0

            when(headerId){
                MainFragmentPresenter.HEADER_HOME->{
                    position = POSITION_HOME
                }
                MainFragmentPresenter.HEADER_WEATHER->{
                    position = POSITION_HOME + 1
                }
                MainFragmentPresenter.HEADER_VIDEOS->{
                    position = POSITION_HOME + 2
                }
                MainFragmentPresenter.HEADER_PHOTOS->{
                    position = POSITION_HOME + 3
                }
                MainFragmentPresenter.HEADER_MAPS->{
                    position = POSITION_HOME + 4
                }
            }
        }
        // Weather is the first row here. HEADER_PHOTOS gives 3, and HEADER_HOME falls to else and
        // gives 0.
        !isHomeMenuEnabled && isLiveMenuEnabled -> {
            position = when (headerId) {
                MainFragmentPresenter.HEADER_WEATHER -> {
                    POSITION_WEATHER
                }
                MainFragmentPresenter.HEADER_LIVE -> {
                    POSITION_WEATHER + 1
                }
                MainFragmentPresenter.HEADER_VIDEOS -> {
                    POSITION_WEATHER + 2
                }
                MainFragmentPresenter.HEADER_PHOTOS -> {
                    POSITION_WEATHER + 3
                }
                MainFragmentPresenter.HEADER_MAPS -> {
                    POSITION_WEATHER + 4
                }
                else -> {
                    POSITION_WEATHER
                }
            }
        }
        else -> {
            // With neither optional row, weather, videos, photos and maps take 0 to 3, so
            // HEADER_MAPS gives 3.
            position = when (headerId) {
                MainFragmentPresenter.HEADER_WEATHER -> {
                    POSITION_WEATHER
                }
                MainFragmentPresenter.HEADER_VIDEOS -> {
                    POSITION_WEATHER + 1
                }
                MainFragmentPresenter.HEADER_PHOTOS -> {
                    POSITION_WEATHER + 2
                }
                MainFragmentPresenter.HEADER_MAPS -> {
                    POSITION_WEATHER + 3
                }
                else -> {
                    POSITION_WEATHER
                }
            }
        }
    }

    return position
}
