/*
 * Describes one card as a single mutable data class: only id and type are required, and every
 * other property has a default, so a caller fills in just the fields it needs. Weather, location,
 * photo, video, alert, ad, playlist and view data all sit side by side on the same class.
 */
package com.rensavel.WeatherEyeAndroid.tv.models

import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.ads.nativead.NativeCustomFormatAd
import com.google.gson.JsonObject
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.photos.ImageCategory
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideosCategory
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Alert
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.AlertEvent
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideoModel as VideoModelHomeScreen
import com.rensavel.WeatherEyeAndroid.tv.models.homescreen.VideosCategory as VideosCategoryHomeScreen

/**
 * Because this is a data class, equals, hashCode, toString and copy use every constructor
 * property, including the View, LinearLayout and ad objects. All properties are var, so changing
 * one after a Card is stored in a hashed collection changes its hash. copy is shallow and shares
 * those objects with the original. destination is nullable but defaults to an empty string rather
 * than null.
 */
data class Card(

    var id: String,
    var type: CardType,
    var title: String = "",
    var description: String = "",
    var imageUrl: String? = null,
    var localImageResource: String? = null,
    var period: Period? = null,
    var location: Location? = null,
    var imageCategory: ImageCategory? = null,
    var videoModel: VideoModel? = null,
    var videoModelHomeScreen: VideoModelHomeScreen? = null,
    var videosCategory: VideosCategory? = null,
    var videosCategoryHomeScreen: VideosCategoryHomeScreen? = null,
    var alert: Alert? = null,
    var alertEvent: AlertEvent? = null,
    var loadedNativeAd: NativeCustomFormatAd? = null,
    var view: View? = null,
    var timestamp: String = "",
    var videoModelsHomeScreenList: List<VideoModelHomeScreen>? = null,
    var bannerImageUrl: String? = null,
    var showTitleOnBannerImage: Boolean = false,
    var carouselPosition: Int = 0,
    var categoryName: String? = null,
    var contentTitleView: LinearLayout? = null,
    var contentNumber: Int? = null,
    var hasSeason: Boolean = false,
    var totalSeasons: Int = 0,
    var playlistInfoSeasons: JsonObject? = null,
    var destination: String? = "",
    var lastCardInCarousel: Boolean = false,
    var isSecondLast: Boolean = false

) {
    /**
     * Lists 22 card kinds. name and valueOf depend on these exact spellings, and ordinals follow
     * this order, so inserting a constant shifts the ordinal of every later one.
     */
    enum class CardType {
        SETTINGS_CARD,
        MAPS_CARD,
        PHOTOS_CARD,
        HOMESCREEN_CARD_TRENDING,
        HOMESCREEN_CARD_LIVETV,
        HOMESCREEN_CARD_CONTENT_CATEGORY,
        HOMESCREEN_CARD_TWNORIGINALS_VIDEOS,
        HOMESCREEN_CARD_FEATURES_CATEGORY,
        HOMESCREEN_CARD_OTHER_CATEGORY,
        HOMESCREEN_CARD_OTHER_CATEGORY_VIDEOS,
        HOMESCREEN_CARD_WATCHMORE,
        WEATHER_CARD_CURRENT,
        WEATHER_CARD_36HOURS,
        WEATHER_CARD_HOURLY,
        WEATHER_CARD_14DAYS,
        WEATHER_CARD_ALERTS,
        WEATHER_CARD_ADS,
        ADD_LOCATION_CARD,
        LOCATION_CARD,
        VIDEO_CARD,
        PLAYLIST_VIDEO_CARD,
        RECOMMENDED_CAROUSELS_CARD
    }
}
