/*
 * Pairs an error category with a message string; the nested enum lists twelve categories, so a new
 * error source needs a new constant there.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

data class ErrorEvent(
    var type: ErrorEventType,
    var message: String
) {
    enum class ErrorEventType {
        LOCATION_API_ERROR,
        WEATHER_API_ERROR,
        DICTIONARY_API_ERROR,
        ICONS_MAPPING_API_ERROR,
        PHOTOS_API_ERROR,
        LSHAPE_DATA_API_ERROR,
        HINTS_API_ERROR,
        FAQS_API_ERROR,
        SEARCH_ERROR,
        ASN_API_ERROR,
        AUTH_CARRIER_API_ERROR,
        LIVE_URL_API_ERROR
    }
}
