/*
 * ordinal() numbers the constants 0, 1, 2 in declared order, so reordering them changes those
 * numbers.
 */
package com.rensavel.WeatherEyeAndroid.tv.events

/**
 * Weather rows a user can jump to: 36 hours, hourly, 14 days.
 */
enum class WeatherCategoryType {
    CATEGORY_THIRTY_SIX_HOURS,
    CATEGORY_HOURLY,
    CATEGORY_FORTEEN_DAYS
}
