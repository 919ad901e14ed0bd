/*
 * Builds the analytics events the TV app reports. Each call to a companion factory makes a new
 * Bundle, fills it with string keys and values, and returns an AnalyticsEvent that pairs the
 * bundle with an event name. The only state the factories share is the set of constants and
 * DEVICE_NAME_VALUE, which is computed once from LocalPreferences when the companion is
 * initialized. Factories of the "pageview" kind write screen dimensions only, while factories of
 * the "event" kind also write the category, action and label keys. No call order is needed because
 * the factories do not depend on one another. Some factories map an id or card type to a view name
 * and leave that key out when nothing matches.
 */
package com.rensavel.WeatherEyeAndroid.tv.analytics

import android.os.Bundle
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.models.Card
import com.rensavel.WeatherEyeAndroid.tv.ui.presenters.MainFragmentPresenter

/**
 * Holds one analytics event as an event name plus the Bundle of parameters that a factory filled
 * in. The constructor only stores both arguments in read-only properties. Kotlin stores the Bundle
 * reference and does not copy it, so any later put on that bundle changes what this event carries.
 */
class AnalyticsEvent (eventName: String, bundle: Bundle) {

    /**
     * Set from one of the private event-name constants below by the factory that built this
     * instance.
     */
    val eventName : String = eventName
    /**
     * Every factory writes TRACKING, DEVICE_NAME and PLATFORM_NAME here, in that order. The keys
     * that follow them depend on which factory was called.
     */
    val bundle : Bundle = bundle

    /*
     * Companion Object
     */

    companion object {

        /*
         * Special DIMENSION names.
         */
        const val DEVICE_NAME = "cd1"
        /**
         * Key for the app section. Every factory writes it except headerMenuClick when the header
         * id matches none of its branches. Its values come from the PRODUCT_* constants below.
         */
        const val PRODUCT = "cd2"
        /**
         * Key for the screen inside a section. Several factories write it only when an id or card
         * type matches, so a reader of the bundle must allow for it to be missing.
         */
        const val PRODUCT_VIEW = "cd3"
        /**
         * Written only by weatherCategoryMovement and weatherAlertClick, and both set it to
         * PROFILE_TYPE_CITY.
         */
        const val PROFILE_TYPE = "cd4"
        /**
         * Written with PLATFORM_NAME_VALUE in every bundle.
         */
        const val PLATFORM_NAME = "ds"

        /*
         * Special eventdata names.
         */
        const val TRACKING = "t"
        /**
         * The factories write this key, EVENT_ACTION and EVENT_LABEL only into bundles whose
         * TRACKING is the event type, never into pageview bundles.
         */
        const val EVENT_CATEGORY = "ec"
        const val EVENT_ACTION = "ea"
        const val EVENT_LABEL = "el"
        /**
         * The timer, ad and location factories write this key with putLong, so a reader of those
         * bundles needs the Long getter.
         */
        const val EVENT_VALUE = "ev"

        const val BUTTON = "button"
        const val BUTTON_NAVBAR = "navBar"

        /*
         * TYPE values.
         */
        private const val TRACKING_PAGES: String = "pageview"
        /**
         * The value under TRACKING picks one of two bundle shapes. With TRACKING_PAGES a bundle
         * holds dimension keys only. With TRACKING_EVENTS it also holds EVENT_CATEGORY and
         * EVENT_ACTION, and EVENT_LABEL in every case except weatherTileMovement's fallback
         * branch.
         */
        private const val TRACKING_EVENTS: String = "event"

        /*
         * Dimension values.
         */
        private val DEVICE_NAME_VALUE : String = if(LocalPreferences.getCurrentCarrierName() == null) "Android-nocarrier" else "Android-" + LocalPreferences.getCurrentCarrierName()
        /**
         * DEVICE_NAME_VALUE just above is a companion property, so it is evaluated once when the
         * companion is first used and keeps that value for the life of the process; a carrier name
         * that changes later in LocalPreferences is not picked up. When the carrier name is null
         * it is "Android-nocarrier", and when the carrier name is some text N it is "Android-"
         * followed by N.
         */
        private const val PLATFORM_NAME_VALUE: String = "tv-app"

        /*
         * CARD DIMENSION values.
         */
        private const val PRODUCT_HOME = "home"
        /**
         * headerMenuClick maps the MainFragmentPresenter header ids onto these PRODUCT values, one
         * constant for each header it checks.
         */
        private const val PRODUCT_LIVE = "liveTV"
        private const val PRODUCT_VIDEOS = "videos"
        private const val PRODUCT_PHOTOS = "photos"
        private const val PRODUCT_MAPS = "maps"
        private const val PRODUCT_WEATHER = "weather"
        private const val PRODUCT_SEARCH = "search"
        private const val PRODUCT_SETTINGS = "settings"
        private const val PRODUCT_CONTENT = "content"
        private const val PRODUCT_LOCATIONS = "locations"
        private const val PRODUCT_MENU = "menu"
        private const val PRODUCT_EXIT = "exit"
        /**
         * PRODUCT_VIEW_INDEX is the view for liveTvWatch, headerMenuClick and searchButtonClick.
         * The gallery and full-screen views are shared by the video and photo factories.
         */
        private const val PRODUCT_VIEW_INDEX = "index"
        private const val PRODUCT_VIEW_GALLERY = "gallery"
        private const val PRODUCT_VIEW_VIDEOFULLSCREEN = "videoFullScreen"
        private const val PRODUCT_VIEW_PHOTOFULLSCREEN = "photoFullScreen"

        /**
         * mapCardClick selects this when the card id is "id_traffic".
         */
        private const val PRODUCT_VIEW_TRAFFIC_FLOW = "trafficFlow"

        /**
         * mapCardClick selects this when the card id is "id_radar".
         */
        private const val PRODUCT_VIEW_PRECIPITATION_RADAR = "precipitationRadar"

        /**
         * Same text as EVENT_LABEL_THIRTY_SIX_HOURS, so when weatherTileMovement writes both for a
         * 36-hour card the view and the label match.
         */
        private const val PRODUCT_VIEW_THIRTY_SIX_HOURS = "36Hours"

        private const val PRODUCT_VIEW_HOURLY = "hourly"

        private const val PRODUCT_VIEW_FOURTEEN_DAYS = "14Days"
        /**
         * weatherAlertClick writes this under PRODUCT_VIEW, and weatherAlertDetails writes it
         * under PRODUCT.
         */
        private const val PRODUCT_ALERTS = "alerts"

        /**
         * weatherCategoryMovement writes this as the view for a WEATHER_CARD_ALERTS card.
         */
        private const val PRODUCT_VIEW_ALERTS = "alerts"

        /**
         * Used only by weatherAlertDetails, together with PRODUCT_ALERTS as the section.
         */
        private const val PRODUCT_VIEW_ALERT_DETAILS = "details"

        private const val PRODUCT_VIEW_CONTENT = "content"
        /**
         * locationSearch and locationChanges both use this view, so the pageview and the change
         * events share one screen name.
         */
        private const val PRODUCT_VIEW_SAVED_LOCATION_LIST = "savedLocationList"
        private const val PRODUCT_VIEW_ACCOUNT = "account"
        private const val PRODUCT_VIEW_MEASUREMENT = "measurement"
        private const val PRODUCT_VIEW_FAQ = "faq"
        private const val PRODUCT_VIEW_LANGUAGE = "language"
        private const val PRODUCT_VIEW_ABOUT = "about"
        /**
         * The one profile type written by any factory here.
         */
        private const val PROFILE_TYPE_CITY = "city"

        /*
         * EVENT LABEL values
         */
        const val EVENT_LABEL_12_HOUR = "Time:12hr"
        /**
         * These labels are public, unlike most constants here, so code outside the companion can
         * pass them in. Factories that take a free-form label, such as measurementSubMenuSetValue
         * and accountSubMenuSetValue, put the string unchanged into EVENT_LABEL, which gives the
         * "Setting:Value" shape seen here.
         */
        const val EVENT_LABEL_24_HOUR = "Time:24hr"
        const val EVENT_LABEL_FEMALE = "MaleFemale:Female"
        const val EVENT_LABEL_MALE = "MaleFemale:Male"
        const val EVENT_LABEL_HINTS_ON = "Hints:On"
        const val EVENT_LABEL_HINTS_OFF = "Hints:Off"
        const val EVENT_LABEL_KMH = "Wind:kmh"
        const val EVENT_LABEL_MPH = "Wind:mph"
        const val EVENT_LABEL_IMPERIAL = "Precipitation:Imperial"
        const val EVENT_LABEL_METRIC = "Precipitation:Metric"
        const val EVENT_LABEL_CELSIUS = "Temperature:Celsius"
        const val EVENT_LABEL_FAHRENHEIT = "Temperature:Fahrenheit"
        const val EVENT_LABEL_KEYWORD = "keyword"
        /**
         * Ends with a colon, which fits the "Setting:Value" label shape. languageChange builds its
         * label the same way, using its own literal prefix.
         */
        const val EVENT_LABEL_YOB_PREFIX = "YearOfBirth:"

        /**
         * This and the next two labels have the same text as the matching PRODUCT_VIEW constants.
         * weatherTileMovement writes each pair together.
         */
        const val EVENT_LABEL_HOURLY = "hourly"

        const val EVENT_LABEL_FOURTEEN_DAYS = "14Days"

        const val EVENT_LABEL_THIRTY_SIX_HOURS = "36Hours"

        /*
         * EVENT_ACTION values
         */
        const val EVENT_ACTION_DEFAULT = "default"
        /**
         * locationChanges writes its eventAction argument verbatim, so these public values are
         * among the strings a caller can pass to it.
         */
        const val EVENT_ACTION_ADD = "add"
        const val EVENT_ACTION_REMOVE = "remove"

        /**
         * Event Actions
         */
        private const val EVENT_ACTION_VIEW = "view"

        /**
         * Private actions are reachable only through the factories, and each factory hard-codes
         * the one action it reports. locationChanges is the exception because it takes its action
         * from the caller.
         */
        private const val EVENT_ACTION_MOVE = "move"

        private const val EVENT_ACTION_CLICK = "click"

        private const val EVENT_ACTION_CHANGE = "change"

        private const val EVENT_ACTION_SEARCH = "search"

        private const val EVENT_ACTION_TIMER = "timer"

        private const val EVENT_ACTION_SKIP = "skip"

        private const val EVENT_ACTION_CLOSE = "close"

        private const val EVENT_ACTION_FASTFORWARD = "fastforward"

        private const val EVENT_ACTION_REWIND = "rewind"

        private const val EVENT_ACTION_PREVIOUS = "previous"

        private const val EVENT_ACTION_NEXT = "next"

        /**
         * Event Categories
         */

        private const val EVENT_CATEGORY_VIDEOS = "videos"

        /**
         * Categories go under EVENT_CATEGORY. videosCardClick and photosCardClick extend the
         * videos and photos categories with ":" and a gallery name instead of using them bare.
         */
        private const val EVENT_CATEGORY_WEATHER = "weather"

        /**
         * Used by weatherAlertClick.
         */
        private const val EVENT_CATEGORY_WEATHER_ALERTS = "weather:alerts"

        private const val EVENT_CATEGORY_SEARCH = "search"

        private const val EVENT_CATEGORY_PHOTOS = "photos"

        private const val EVENT_CATEGORY_SETTINGS = "settings"

        private const val EVENT_CATEGORY_VIDEOFULLSCREEN = "videoFullScreen"

        private const val EVENT_CATEGORY_PHOTOSFULLSCREEN = "photosFullScreen"

        private const val EVENT_CATEGORY_CONTENT = "content"

        /**
         * Event names for analytics tracking
         */

        //Live TV Items
        private val LIVE_TV_WATCH = "live_tv_watch"

        //Videos Items
        private val VIDEOS_CATEGORY_MOVEMENT = "videos_category_movement"
        /**
         * The factories below take their eventName from these private names. Code outside the
         * companion cannot make an AnalyticsEvent with one of these names except by calling a
         * factory.
         */
        private val VIDEOS_TILE_MOVEMENT = "videos_tile_movement"
        private val VIDEOS_CARD_CLICK = "videos_card_click"

        //Video Main Item
        private val VIDEO_PLAY = "video_play"
        /**
         * nextVideoAutoMovement uses this name.
         */
        private val VIDEO_NEXT_AUTO_MOVE = "video_next_auto_move"

        // Preroll
        private val VIDEO_SKIP_AD  = "video_skip_ad"
        /**
         * Both preroll names belong to factories that also record a time in seconds under
         * EVENT_VALUE.
         */
        private val VIDEO_AD_PLAY_EXIT_FULLSCREEN  = "video_ad_play_exit_fullscreen"

        //Video other settings
        private val VIDEO_FAST_FORWARD_BUTTON_CLICK = "video_fast_forward_button_click"
        private val VIDEO_REWIND_BUTTON_CLICK = "video_rewind_button_click"
        private val VIDEO_PREVIOUS_BUTTON_CLICK = "video_previous_button_click"

        //Photos Items
        private val PHOTOS_CATEGORY_MOVEMENT = "photos_category_movement"
        /**
         * The photo names match the video ones, and the photo factories follow the same category,
         * tile and card structure.
         */
        private val PHOTOS_TILE_MOVEMENT = "photos_tile_movement"
        private val PHOTOS_CARD_CLICK = "photos_card_click"

        //Photos other settings
        private val PHOTO_FULLSCREEN_VIEW = "photo_fullscreen_view"
        private val NEXT_PHOTO_CLICK = "next_photo_click"

        //Home Items
        private val HOMESCREEN_CAROUSEL_CLICK = "homescreen_carousel_click"
        /**
         * homeScreenAnyButtonClick and the two carousel factories take their category and label
         * from the caller instead of from constants here.
         */
        private val HOMESCREEN_BUTTON_CLICK = "homescreen_button_click"
        private val HOME_FULLSCREEN_VIEW = "home_fullscreen_view"
        private val HEADER_MENU_SHOW = "header_menu_show"
        private val HEADER_MENU_CLICK = "header_menu_click"

        //Maps Items
        private val MAPS_CARD_CLICK = "maps_card_click"

        //Settings Items
        private val SETTINGS_SUBMENU_SELECT = "settings_submenu_select"
        /**
         * Settings-related names. Every settings factory sets PRODUCT to PRODUCT_SETTINGS.
         */
        private val FAQ_QUESTIONS_CLICK = "faq_questions_click"
        private val MEASUREMENT_SUBMENU_SET_VALUE = "measurement_submenu_set_value"
        private val ACCOUNT_SUBMENU_SET_VALUE = "account_submenu_set_value"
        private val LANGUAGE_CHANGE = "language_change"

        //Weather Items
        private val WEATHER_CATEGORY_MOVEMENT = "weather_category_movement"
        /**
         * The weather names are chosen by factories that branch on Card.CardType.
         */
        private val WEATHER_TILE_MOVEMENT = "weather_tile_movement"
        private val WEATHER_ALERT_CLICK = "weather_alert_click"
        private val WEATHER_ALERT_DETAILS = "weather_alert_details"


        // Search Items
        private val SEARCH_BUTTON_CLICK = "search_button_click"

        /**
         * locationSearch is the pageview, and locationChanges is the matching event on the same
         * saved-location screen.
         */
        private val LOCATION_SEARCH = "location_search"

        private val LOCATION_CHANGES = "location_changes"

        /**
         * searchContent uses this name.
         */
        private val SEARCH_CONTENT = "search_content"


        /**
         * Event Constants
         */

        const val EVENT_VALUE_15_SECONDS : Long = 15


        /*
         * Create analytics.
         */


        /**
         * User watches live TV
         */
        fun liveTvWatch(brand: String): AnalyticsEvent {
            // Reports live TV viewing. The label is the brand argument unchanged, and EVENT_VALUE
            // is always the fixed 15 from EVENT_VALUE_15_SECONDS whatever the input. For example,
            // brand "B" gives label "B", value 15, action "timer" and category "videoFullScreen".
            val eventName = LIVE_TV_WATCH

            // A new Bundle is made on each call, so events never share a mutable bundle. The three
            // common keys are written before the section-specific ones.
            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_LIVE)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_INDEX)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_TIMER)
            bundle.putString(EVENT_LABEL, brand)
            bundle.putLong(EVENT_VALUE, EVENT_VALUE_15_SECONDS)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User automatic movement on video category row
         */
        fun videosCategoryMovement(): AnalyticsEvent {
            // Pageview with no arguments. It carries only the common keys plus PRODUCT "videos"
            // and PRODUCT_VIEW "gallery".
            val eventName = VIDEOS_CATEGORY_MOVEMENT

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User moves to a different tile under video category
         */
        fun videosTileMovement(galleryName: String): AnalyticsEvent {
            val eventName = VIDEOS_TILE_MOVEMENT

            val bundle = Bundle()
            // Event whose category is the plain "videos" and whose label is galleryName unchanged.
            // Compare videosCardClick, which puts the gallery into the category as well.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_MOVE)
            bundle.putString(EVENT_LABEL, galleryName)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User clicks on video card
         */
        fun videosCardClick(galleryName: String): AnalyticsEvent {
            val eventName = VIDEOS_CARD_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)
            // Worked example: galleryName "local" gives category "videos:local" and label
            // "local-video". Strings are joined with no trimming, so an empty name gives "videos:"
            // and "-video".
            bundle.putString(EVENT_CATEGORY,EVENT_CATEGORY_VIDEOS + ":" +galleryName)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, galleryName + "-video")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User sees the video play page
         */
        fun videoPlay(): AnalyticsEvent {
            val eventName = VIDEO_PLAY

            val bundle = Bundle()
            // Pageview for the full-screen player. It carries no event keys.
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User automatic movement to next video after the video ends
         */
        fun nextVideoAutoMovement(galleryName: String): AnalyticsEvent {
            val eventName = VIDEO_NEXT_AUTO_MOVE

            val bundle = Bundle()
            // Event for automatically moving to the next video. It uses action "next" in the
            // full-screen video category, and its label has the "-video" suffix. For example, "g"
            // gives "g-video".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_NEXT)
            bundle.putString(EVENT_LABEL, galleryName + "-video")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User skips ad video
         */
        fun skipAdVideo(galleryName: String,timeSeconds: Long): AnalyticsEvent {
            val eventName = VIDEO_SKIP_AD

            val bundle = Bundle()
            // The label takes the suffix "-Preroll" and the caller's timeSeconds goes under
            // EVENT_VALUE as a Long. For example, ("news", 7) gives label "news-Preroll" and value
            // 7. No range check is made, so a negative or zero time is stored as given.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_SKIP)
            bundle.putString(EVENT_LABEL, galleryName + "-Preroll")
            bundle.putLong(EVENT_VALUE, timeSeconds)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User exit ad video playing screen
         */
        fun videoAdPlayExitFullScreen(galleryName: String, timeSeconds: Long): AnalyticsEvent {
            val eventName = VIDEO_AD_PLAY_EXIT_FULLSCREEN

            val bundle = Bundle()
            // Builds the same bundle as skipAdVideo except that the action is "close" instead of
            // "skip".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLOSE)
            bundle.putString(EVENT_LABEL, galleryName + "-Preroll")
            bundle.putLong(EVENT_VALUE, timeSeconds)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User fast forward during video playing screen
         */
        fun videoFastForwardButtonClick(galleryName: String): AnalyticsEvent {
            val eventName = VIDEO_FAST_FORWARD_BUTTON_CLICK

            val bundle = Bundle()
            // Fast-forward, rewind and previous build the same bundle shape with the "-video"
            // label and differ only in EVENT_ACTION.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_FASTFORWARD)
            bundle.putString(EVENT_LABEL, galleryName + "-video")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User rewind during video playing screen
         */
        fun videoRewindButtonClick(galleryName: String): AnalyticsEvent{
            val eventName = VIDEO_REWIND_BUTTON_CLICK

            val bundle = Bundle()
            // Same as videoFastForwardButtonClick except that the action is "rewind".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_REWIND)
            bundle.putString(EVENT_LABEL, galleryName + "-video")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User presses previous video button during video playing screen
         */
        fun videoPreviousButtonClick(galleryName: String): AnalyticsEvent {
            val eventName = VIDEO_PREVIOUS_BUTTON_CLICK

            val bundle = Bundle()
            // Same as videoFastForwardButtonClick except that the action is "previous".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_VIDEOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_VIDEOFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_PREVIOUS)
            bundle.putString(EVENT_LABEL, galleryName + "-video")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User automatic movement on photos category row
         */
        fun photosCategoryMovement(): AnalyticsEvent {
            val eventName = PHOTOS_CATEGORY_MOVEMENT

            val bundle = Bundle()
            // Pageview twin of videosCategoryMovement, with PRODUCT set to "photos".
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User moves to different tile horizontally under photos category
         */
        fun photosTileMovement(galleryName: String): AnalyticsEvent {
            val eventName = PHOTOS_TILE_MOVEMENT

            val bundle = Bundle()
            // Event with the plain "photos" category, and the label is galleryName unchanged.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_PHOTOS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_MOVE)
            bundle.putString(EVENT_LABEL, galleryName)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User clicks on photos card
         */
        fun photosCardClick(galleryName: String): AnalyticsEvent {
            val eventName = PHOTOS_CARD_CLICK

            val bundle = Bundle()
            // Worked example: galleryName "sky" gives category "photos:sky" and label "sky-image",
            // which mirrors videosCardClick with an "-image" suffix.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_GALLERY)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_PHOTOS + ":" + galleryName)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, galleryName + "-image")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User sees a photo in the full screen photo view
         */
        fun photoFullScreenView(): AnalyticsEvent{
            val eventName = PHOTO_FULLSCREEN_VIEW

            val bundle = Bundle()
            // Pageview for the full-screen photo view. It carries no event keys.
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_PHOTOFULLSCREEN)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User presses next button during photo playing screen
         */
        fun nextPhotoClick(galleryName: String): AnalyticsEvent{
            val eventName = NEXT_PHOTO_CLICK

            val bundle = Bundle()
            // Event with action "next" in the EVENT_CATEGORY_PHOTOSFULLSCREEN category, and the
            // label takes the "-image" suffix.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_PHOTOFULLSCREEN)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_PHOTOSFULLSCREEN)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_NEXT)
            bundle.putString(EVENT_LABEL, galleryName + "-image")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User presses menu button
         */
        fun showHeaderMenu(): AnalyticsEvent {
            val eventName = HEADER_MENU_SHOW

            val bundle = Bundle()
            // Pageview that sets PRODUCT to "menu" and writes no PRODUCT_VIEW, unlike
            // headerMenuClick.
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_MENU)

            return AnalyticsEvent(eventName, bundle)

        }

        /**
         * User clicks on any menu tile in the home menu screen
         */
        fun headerMenuClick(headerId: Long): AnalyticsEvent{
            val eventName = HEADER_MENU_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)

            // headerId is the id of the menu button that was clicked
            if(headerId == MainFragmentPresenter.HEADER_HOME){
                bundle.putString(PRODUCT, PRODUCT_HOME)
            }
            else if(headerId == MainFragmentPresenter.HEADER_LIVE){
                bundle.putString(PRODUCT, PRODUCT_LIVE)
            }
            else if(headerId == MainFragmentPresenter.HEADER_VIDEOS){
                bundle.putString(PRODUCT, PRODUCT_VIDEOS)
            }
            else if(headerId == MainFragmentPresenter.HEADER_WEATHER){
                bundle.putString(PRODUCT, PRODUCT_WEATHER)
            }
            else if(headerId == MainFragmentPresenter.HEADER_PHOTOS){
                bundle.putString(PRODUCT, PRODUCT_PHOTOS)
            }
            else if(headerId == MainFragmentPresenter.HEADER_MAPS){
                bundle.putString(PRODUCT, PRODUCT_MAPS)
            }
            else if(headerId == MainFragmentPresenter.HEADER_SETTINGS){
                bundle.putString(PRODUCT, PRODUCT_SETTINGS)
            }
            else if(headerId == MainFragmentPresenter.HEADER_EXIT){
                bundle.putString(PRODUCT, PRODUCT_EXIT)
            }

            // Written after the chain whatever the header id, so even a bundle without PRODUCT
            // still has PRODUCT_VIEW "index".
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_INDEX)

            return AnalyticsEvent(eventName,bundle)
        }

        /**
         * User clicks on any menu tile in the maps menu
         */
        fun mapCardClick(card: Card): AnalyticsEvent{
            val eventName = MAPS_CARD_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_MAPS)
            // Only the two card ids below set PRODUCT_VIEW. Any other card id leaves the bundle
            // with PRODUCT "maps" and no view.
            when (card.id){
                "id_traffic" -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_TRAFFIC_FLOW)
                }
                "id_radar" -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_PRECIPITATION_RADAR)
                }
            }

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User moves to any submenu in the settings menu
         */
        fun settingsSubMenuSelect(settingsSubMenuId : String): AnalyticsEvent{
            val eventName = SETTINGS_SUBMENU_SELECT

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SETTINGS)

            // Maps five submenu ids to view names, for example "id_faqs" to "faq". Any other id,
            // including an empty string, writes no PRODUCT_VIEW.
            when(settingsSubMenuId){
                "id_about" ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_ABOUT)
                }
                "id_faqs" ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_FAQ)
                }
                "id_account" ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_ACCOUNT)
                }
                "id_measurement" ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_MEASUREMENT)
                }
                "id_language" ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_LANGUAGE)
                }
            }

            return AnalyticsEvent(eventName, bundle)

        }

        /**
         * User clicks on any one of the FAQ questions
         */
        fun faqQuestionsClick(): AnalyticsEvent{
            val eventName = FAQ_QUESTIONS_CLICK

            val bundle = Bundle()
            // Every call produces the same bundle. The label is the fixed text "FAQ#", and no
            // argument says which question was clicked.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SETTINGS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_FAQ)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_SETTINGS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, "FAQ#")

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User changes value in any one of the measurement submenus
         */
        fun measurementSubMenuSetValue(eventLabelValue: String): AnalyticsEvent{
            val eventName = MEASUREMENT_SUBMENU_SET_VALUE

            val bundle = Bundle()
            // The caller's label goes in unchanged, so passing EVENT_LABEL_CELSIUS records
            // "Temperature:Celsius". The action is always "change" under the settings category.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SETTINGS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_MEASUREMENT)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_SETTINGS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CHANGE)
            bundle.putString(EVENT_LABEL, eventLabelValue)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User changes value in account submenu
         */
        fun accountSubMenuSetValue(eventLabelValue: String): AnalyticsEvent{
            val eventName = ACCOUNT_SUBMENU_SET_VALUE

            val bundle = Bundle()
            // Same shape as measurementSubMenuSetValue, but the view is "account".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SETTINGS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_ACCOUNT)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_SETTINGS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CHANGE)
            bundle.putString(EVENT_LABEL, eventLabelValue)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User changes value in language category
         */
        fun languageChange(newLanguage: String): AnalyticsEvent{
            val eventName = LANGUAGE_CHANGE

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SETTINGS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_LANGUAGE)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_SETTINGS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CHANGE)
            // Prefixes the new language with "Language:". For example, "es" gives "Language:es".
            bundle.putString(EVENT_LABEL, "Language:" + newLanguage)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User automatic movement on weather category row
         */
        fun weatherCategoryMovement(cardType: Card.CardType): AnalyticsEvent{
            val eventName = WEATHER_CATEGORY_MOVEMENT

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_WEATHER)
            // Four card types set a view, for example WEATHER_CARD_HOURLY gives "hourly". Any
            // other type leaves PRODUCT_VIEW out.
            when (cardType){
                Card.CardType.WEATHER_CARD_36HOURS -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_THIRTY_SIX_HOURS)
                }
                Card.CardType.WEATHER_CARD_HOURLY -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_HOURLY)
                }
                Card.CardType.WEATHER_CARD_14DAYS -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_FOURTEEN_DAYS)
                }
                Card.CardType.WEATHER_CARD_ALERTS -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_ALERTS)
                }
                else -> {}
            }
            // Written after the when, so every call sets PROFILE_TYPE "city", even when no view
            // was set.
            bundle.putString(PROFILE_TYPE, PROFILE_TYPE_CITY)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User moves to a different tile under weather category
         */
        fun weatherTileMovement(cardType: Card.CardType): AnalyticsEvent{
            val eventName = WEATHER_TILE_MOVEMENT

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_WEATHER)

            // Only the 36-hour, hourly and 14-day types set PRODUCT_VIEW and EVENT_LABEL. For
            // example, WEATHER_CARD_14DAYS gives view "14Days" and label "14Days".
            // WEATHER_CARD_ALERTS and every other type fall to the else branch, which leaves the
            // bundle without a view or a label.
            when (cardType){
                Card.CardType.WEATHER_CARD_36HOURS ->{
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_THIRTY_SIX_HOURS)
                    bundle.putString(EVENT_LABEL, EVENT_LABEL_THIRTY_SIX_HOURS)
                }
                Card.CardType.WEATHER_CARD_HOURLY -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_HOURLY)
                    bundle.putString(EVENT_LABEL, EVENT_LABEL_HOURLY)
                }
                Card.CardType.WEATHER_CARD_14DAYS -> {
                    bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_FOURTEEN_DAYS)
                    bundle.putString(EVENT_LABEL, EVENT_LABEL_FOURTEEN_DAYS)
                }
                else -> {}
            }
            // Category and action are written after the when, so they are present for every card
            // type.
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_WEATHER)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_MOVE)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User clicks on a weather alert
         */
        fun weatherAlertClick(warningType : String) : AnalyticsEvent{
            val eventName = WEATHER_ALERT_CLICK

            val bundle = Bundle()
            // Event whose label is warningType unchanged. It also sets PROFILE_TYPE "city" under
            // PRODUCT "weather".
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_WEATHER)
            bundle.putString(PRODUCT_VIEW, PRODUCT_ALERTS)
            bundle.putString(PROFILE_TYPE, PROFILE_TYPE_CITY)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_WEATHER_ALERTS)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, warningType)

            return AnalyticsEvent(eventName, bundle)

        }

        /**
         * User views weather alert details
         */
        fun weatherAlertDetails(): AnalyticsEvent{
            val eventName = WEATHER_ALERT_DETAILS

            val bundle = Bundle()
            // Pageview whose section is "alerts" rather than "weather", with the view "details".
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_ALERTS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_ALERT_DETAILS)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User clicks search button
         */
        fun searchButtonClick(): AnalyticsEvent{
            val eventName = SEARCH_BUTTON_CLICK

            val bundle = Bundle()
            // Pageview with PRODUCT "search" and the index view. It carries no event keys.
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_SEARCH)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_INDEX)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User views saved location search
         */
        fun locationSearch(): AnalyticsEvent{
            val eventName = LOCATION_SEARCH

            val bundle = Bundle()
            // Pageview for the saved-location list, with the "locations" section.
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_LOCATIONS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_SAVED_LOCATION_LIST)

            return AnalyticsEvent(eventName, bundle)

        }

        /**
         * Location changes
         */
        fun locationChanges(eventAction: String, placeCode: String, numberOfSavedLocations: Long): AnalyticsEvent{
            val eventName = LOCATION_CHANGES

            val bundle = Bundle()
            // Event whose action, label and value all come from the caller. For example, ("add",
            // "P", 3) gives action "add", label "P" and Long value 3 under the "search" category.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_LOCATIONS)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_SAVED_LOCATION_LIST)
            bundle.putString(EVENT_CATEGORY, EVENT_CATEGORY_SEARCH)
            bundle.putString(EVENT_ACTION, eventAction)
            bundle.putString(EVENT_LABEL, placeCode)
            bundle.putLong(EVENT_VALUE, numberOfSavedLocations)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * User searches content from the search screen
         */
        fun searchContent(content: String): AnalyticsEvent{
            val eventName = SEARCH_CONTENT

            val bundle = Bundle()
            // The label is the fixed EVENT_LABEL_KEYWORD, and the search text itself goes under
            // EVENT_VALUE through putString.
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_CONTENT)
            bundle.putString(PRODUCT_VIEW, PRODUCT_VIEW_CONTENT)
            bundle.putString(EVENT_CATEGORY, PRODUCT_CONTENT)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_SEARCH)
            bundle.putString(EVENT_LABEL, EVENT_LABEL_KEYWORD)
            bundle.putString(EVENT_VALUE, content)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * Home-screen button event. The caller chooses both category and label, and the action is
         * always "click". It writes no PRODUCT_VIEW.
         */
        fun homeScreenAnyButtonClick(eventCategory: String, eventLabel: String): AnalyticsEvent{
            val eventName = HOMESCREEN_BUTTON_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_HOME)
            bundle.putString(EVENT_CATEGORY, eventCategory)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, eventLabel)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * Pageview with only the common keys and PRODUCT "home", and no view.
         */
        fun homeFullScreenView(): AnalyticsEvent{
            val eventName = HOME_FULLSCREEN_VIEW

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_PAGES)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_HOME)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * Same shape as homeScreenAnyButtonClick, with a carousel event name. Category and label
         * come from the caller, and the action is "click".
         */
        fun homeScreenAnyCarouselClick(eventCategory : String, eventLabel: String): AnalyticsEvent {
            val eventName = HOMESCREEN_CAROUSEL_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_HOME)
            bundle.putString(EVENT_CATEGORY, eventCategory)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_CLICK)
            bundle.putString(EVENT_LABEL, eventLabel)

            return AnalyticsEvent(eventName, bundle)
        }

        /**
         * Builds the same bundle as homeScreenAnyCarouselClick except that EVENT_ACTION is "view"
         * instead of "click".
         */
        fun homeScreenAnyCarouselView(eventCategory : String, eventLabel: String): AnalyticsEvent {
            val eventName = HOMESCREEN_CAROUSEL_CLICK

            val bundle = Bundle()
            bundle.putString(TRACKING, TRACKING_EVENTS)
            bundle.putString(DEVICE_NAME, DEVICE_NAME_VALUE)
            bundle.putString(PLATFORM_NAME, PLATFORM_NAME_VALUE)
            bundle.putString(PRODUCT, PRODUCT_HOME)
            bundle.putString(EVENT_CATEGORY, eventCategory)
            bundle.putString(EVENT_ACTION, EVENT_ACTION_VIEW)
            bundle.putString(EVENT_LABEL, eventLabel)

            return AnalyticsEvent(eventName, bundle)
        }

    }
}
