/*
 * Turns raw weather, time and video data into display strings, drawables and resource ids for the
 * TV screens. Epoch-millisecond timestamps are read in UTC with a fixed en-US calendar, which
 * gives stable English day names such as "Tue". Those names become lookup keys for
 * DictionaryPreferences.getStringLocale. Metric values are converted to imperial units only when
 * the matching LocalPreferences setting ("id_temperature", "id_wind", "id_precipitation",
 * "id_time") is selected. Locale string arrays such as MONTH_DAY_LOCALES decide date order and
 * casing by matching DictionaryPreferences.getCurrentLocale().
 */
package com.rensavel.WeatherEyeAndroid.tv.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateFormat
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.models.location.Location
import com.rensavel.WeatherEyeAndroid.tv.models.videos.Enclosure
import com.rensavel.WeatherEyeAndroid.tv.models.videos.VideoModel
import com.rensavel.WeatherEyeAndroid.tv.models.videosearch.BrightcoveVideo
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Observation
import com.rensavel.WeatherEyeAndroid.tv.models.weatherdata.Period
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import timber.log.Timber

/* TRANSFORM TIME*/
// returns day and day period in current locale
fun timeStampToDayAndDayPeriod(timeStampString: String): String {
    // The en-US locale keeps day names in English, so the built key is the same whatever the
    // device language.
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    // The string must be an epoch time in milliseconds; toLong throws NumberFormatException for
    // anything non-numeric.
    cal.timeInMillis = timeStampString.toLong()
    // Builds a key such as "date_Mon_Overnight". The template calls getDayOfWeek first, and that
    // call may move the calendar back a day. It changes only DATE, so the hour read next for the
    // suffix stays the same.
    return "${DictionaryPreferences.getStringLocale(
        "date_${getDayOfWeek(
            cal,
            tempLocale
        )}_${getDayPeriodSuffix(cal.get(Calendar.HOUR_OF_DAY))}"
    )}"
}

private fun getDayOfWeek(cal: Calendar, currentLocale: Locale): String? {
    var cal = cal
    val dayOfWeek: String?
    dayOfWeek = if (getDayPeriodSuffix(cal.get(Calendar.HOUR_OF_DAY)) == "Overnight") {
        cal.add(Calendar.DATE, -1)
        cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, currentLocale)
    } else {
        cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, currentLocale)
    }
    return dayOfWeek
}

// return day period in current locale
fun timeStampToDayPeriod(timeStampString: String) : String {
    val tempLocale: Locale = Locale("en", "us")
    // The calendar uses UTC, as in the other converters.
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    // Produces keys like "date_Morning_short" from the UTC hour ranges in getDayPeriodSuffix.
    return "${DictionaryPreferences.getStringLocale(
        "date_${getDayPeriodSuffix(cal.get(Calendar.HOUR_OF_DAY))}_short"
    )}"
}

fun periodIndexToDayPeriod(periodIndex: String): String {
    // The period index is placed straight into the key, so the caller must pass a value for which
    // a "date_<index>_short" entry exists.
    return "${DictionaryPreferences.getStringLocale("date_${periodIndex}_short")}"
}

// Returns the localized day followed by the hour, with an am/pm suffix in 12h mode
fun timeStampToDayAndHour(timeStampString: String) : String {
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    val dayOfWeek: String? = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, tempLocale)
    val date: Date = cal.time
    val durationInfo: String?
    var day = DictionaryPreferences.getStringLocale("date_${dayOfWeek}")
    // Locales listed in DAY_OF_WEEK_CAPITALIZE_LOCALES get a leading capital; every other locale
    // gets the whole day name in lower case.
    day = when(DictionaryPreferences.getCurrentLocale()) {
        in DAY_OF_WEEK_CAPITALIZE_LOCALES -> day.capitalize()
        else -> day.toLowerCase()
    }
    // Any time setting other than "id_12hr", including none at all, falls to the 24h branch.
    if (LocalPreferences.getSelectedSettingsItem("id_time")?.id == "id_12hr") {
        // AM_PM is read from the UTC calendar, and the formatters also use UTC, so the suffix
        // matches the printed hour. For example, 15:05 UTC prints "3:05" plus the "date_pm" text.
        val suffix = DictionaryPreferences.getStringLocale(if (cal.get(Calendar.AM_PM) == Calendar.AM) "date_am" else "date_pm")
        durationInfo = String.format("%s %s%s", day, dateFormat12h(tempLocale).format(date), suffix)
    } else {
        durationInfo = String.format("%s %s", day, dateFormat24h(tempLocale).format(date))
    }
    return durationInfo
}

//Return hour without day prefix
fun timeStampToHour(timeStampString : String) : String {
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    val date: Date = cal.time
    val durationInfo: String?
    if (LocalPreferences.getSelectedSettingsItem("id_time")?.id == "id_12hr") {
        val suffix = DictionaryPreferences.getStringLocale(if (cal.get(Calendar.AM_PM) == Calendar.AM) "date_am" else "date_pm")
        durationInfo = String.format("%s%s", singleHourFormat12h(tempLocale).format(date), suffix)
    } else {
        durationInfo = String.format("%s", dateFormat24h(tempLocale).format(date))
    }
    return durationInfo
}

fun timeStampToDay(timeStampString: String) : String {
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    // Uppercasing gives keys such as "date_TUE".
    val dayOfWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, tempLocale).toUpperCase()
    return DictionaryPreferences.getStringLocale("date_${dayOfWeek}")
}

fun timeStampToDayInDefaultLanguage(timeStampString: String) : String {
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    // Returns the raw English short name, uppercased (e.g. "TUE"), with no dictionary lookup.
    return cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, tempLocale).toUpperCase()
}

// Return Day Month Day Month in current locale based on the locale
fun timeStampToDayMonthAndMonthDay(timeStampString: String): String {
    val todayForecastLocale = Locale(DictionaryPreferences.getCurrentLocaleLanguageCode(), DictionaryPreferences.getCurrentLocaleCountryCode())
    // getBestDateTimePattern orders the weekday, month and day fields for the dictionary locale.
    // Commas are then stripped and the first letter capitalised. This formatter uses the device
    // time zone, unlike the UTC converters above.
    return SimpleDateFormat(DateFormat.getBestDateTimePattern(todayForecastLocale, DAY_MONTH_DAY_PATTERN), todayForecastLocale).format(timeStampString.toLong()).replace(",","").capitalize()
}

// return  Day Month Day Year in current locale based on the locale
fun timeStampToDayMonthDayMonthYear(stringDate : String) : String {
    val todayForecastLocale = Locale(DictionaryPreferences.getCurrentLocaleLanguageCode(), DictionaryPreferences.getCurrentLocaleCountryCode())
    // This input is a "yyyy-MM-dd'T'HH:mm:ss" text, not epoch millis. It is parsed with the device
    // default zone and locale. A ParseException from parse is not caught here and reaches the
    // caller.
    val format = SimpleDateFormat(TIMESTAMP_PATTERN)
    val date: Date = format.parse(stringDate)
    return  SimpleDateFormat(DateFormat.getBestDateTimePattern(todayForecastLocale, DAY_MONTH_YEAR_PATTERN), todayForecastLocale).format(date).replace(",","").capitalize()
}

fun timeStampToWeatherBg(timeStampString: String) : Int{
    val tempLocale: Locale = Locale("en", "us")
    val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), tempLocale)
    cal.timeInMillis = timeStampString.toLong()
    val hour = cal.get(Calendar.HOUR_OF_DAY)
    // Hours 6 through 19 UTC inclusive pick the day card; 20–23 and 0–5 pick the night card.
    return if (hour in NIGHT_HOUR_END..NIGHT_HOUR_START) R.drawable.weather_card_background_day else R.drawable.weather_card_background_night
}

/*Transform Time */

fun convertEpochTimetoLocalTimeFormat(epochTime: Long, location: Location) : String {
    // This converter takes epoch seconds, whereas the timeStamp* functions take milliseconds.
    val date =  Date(epochTime * 1000) // multiply by 1000 to get milliseconds
    val format = SimpleDateFormat("HH:mm")
    // Formatting in the location's Olson zone shows the wall-clock time at that place rather than
    // on the device.
    format.timeZone = TimeZone.getTimeZone(location.timeZoneOlson)
    return format.format(date)
}

/**
 * Each formatter helper returns a new SimpleDateFormat fixed to UTC, so that it matches the UTC
 * calendars used by its callers.
 */
fun dateFormat12h(locale: Locale): SimpleDateFormat {
    val sdf = SimpleDateFormat("h:mm", locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf
}

fun dateFormat24h(locale: Locale): SimpleDateFormat {
    val sdf = SimpleDateFormat("H:mm", locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf
}
fun singleHourFormat12h(locale: Locale): SimpleDateFormat {
    val sdf = SimpleDateFormat("h", locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf
}
fun singleHourFormat24h(locale: Locale): SimpleDateFormat {
    val sdf = SimpleDateFormat("H", locale)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf
}

/* UNITS*/
fun transformRangeToImperial(rangeLimits: MutableList<String>, metricUnitKey: String) {
    // Updates the list in place. Any unit key other than "unit_mm" is treated as centimetres. Each
    // entry must parse as a Float.
    for (index in rangeLimits.indices) {
        rangeLimits[index] = if (metricUnitKey == "unit_mm") mmToInch(rangeLimits[index].toFloat()) else cmToInch(rangeLimits[index].toFloat())
    }
}

fun formatTemperature(metricTemp: String?): String? {
    return if (LocalPreferences.getSelectedSettingsItem("id_temperature")?.id == "id_fahrenheit") {
        // Null input stays null. The result is a whole number, e.g. "20" becomes "68".
        metricTemp?.toFloat()?.let { cToF(it).toString() }
    } else {
        metricTemp
    }
}

fun getTemperatureUnitText(): String {
    return if (LocalPreferences.getSelectedSettingsItem("id_temperature")?.id == "id_fahrenheit") DictionaryPreferences.getStringLocale("unit_F") else DictionaryPreferences.getStringLocale("unit_C")
}

// Receives metric mm or cm values then convert to inches  if necessary
fun formatRange(range: String?, metricUnitKey: String) : String? {

    range?.run {
        // An empty string yields null, the same as a null input.
        if(isEmpty()) return null
        val rangeLimits = StringUtils.getNumbersFromString(range)

        // In imperial mode the limits are converted in place before the unit text is chosen, so
        // both values below are already in inches.
        val rangeUnit = if(LocalPreferences.getSelectedSettingsItem("id_precipitation")?.id == "id_imperial")
        {
            transformRangeToImperial(rangeLimits, metricUnitKey)
            DictionaryPreferences.getStringLocale("unit_inches")
        }
        else
            DictionaryPreferences.getStringLocale(metricUnitKey)

        // Two or more limits print as "low-high" plus unit, e.g. "10-20" with mm. Any extra
        // entries are ignored.
        return if (rangeLimits.size > 1) {
            "${rangeLimits[0]}-${rangeLimits[1]}${rangeUnit}"
        } else {
            // A lone zero hides the value. The comma is swapped because mmToInch and cmToInch
            // format with the default locale, which may write "0,00".
            if(rangeLimits[0].replace(',', '.').toFloat() == 0f) return ""
            "${this[0]}${rangeLimits[0]}${rangeUnit}"
        }
    }
    return null
}

/* OBSERVATION AND FORMAT*/

fun observationToPeriod(observation: Observation?): Period? {
        // Copies the shared current-conditions fields into a Period labelled "app_Current".
        // Forecast-only fields are left null. A null observation gives a Period whose copied
        // fields are all null.
        return Period(
            "app_Current",
            timeStampGmt = observation?.timeStampGmt,
            timeStampAppLocal = observation?.timeStampAppLocal,
            temperatureC = observation?.temperatureC,
            icon = observation?.icon,
            wxText = observation?.wxText,
            feelsLikeC = observation?.feelsLikeC,
            humidityPercent = observation?.humidityPercent,
            pressureKpa = observation?.pressureKpa,
            visibilityKm = observation?.visibilityKm,
            sunriseTime = observation?.sunriseTime,
            sunsetTime = observation?.sunsetTime,
            windDirection = observation?.windDirection,
            windDirText = observation?.windDirText,
            windSpeedKmh = observation?.windSpeedKmh,
            windGustSpeedKmh = observation?.windGustSpeedKmh,
            period = null, iconDay = null, wxTextDay = null, temperatureMinC = null, temperatureMaxC = null,
            popPercent = null, popDayPercent = null, rain = null, snow = null, rainRange = null, snowRange = null
        )
}

fun getHumidityIcon(context: Context?, humidityPercent: Float) : Drawable? {
    return when {
        // Without a context no drawable can be loaded, so null is returned. The same holds for the
        // visibility and pressure icons below.
        context != null -> ContextCompat.getDrawable(context, getHumidityResourceIcon(humidityPercent))
        else -> null
    }
}

fun formatHumidity(humidityPercent: String): String =
    "${String.format("%s%s", humidityPercent, DictionaryPreferences.getStringLocale("unit_percent"))}"

fun getWindDirectionIcon(context: Context?, windDirection: String): Drawable? {
    // Builds the drawable name at runtime from the lowercased direction, e.g. "NW" becomes
    // "ic_wind_direction_nw".
    val windDirectionIcon = context?.resources?.let { resource ->
        context.let {
            resource.getIdentifier(
               "${WIND_DIRECTION_ICONS_PREFIX}${windDirection.toLowerCase()}",
                "drawable",
                it.packageName
            )
        }
    }

    return when {
        // getIdentifier returns 0 when no drawable has that name, so an unknown direction gives
        // null instead of a lookup error.
        windDirectionIcon != null && windDirectionIcon != 0 && context != null -> context.getDrawable(windDirectionIcon)
        else -> null
    }
}

fun getWindSpeedUnit(): String {
    // Only an explicit "id_kmh" selection shows km/h; any other selection, or none, shows mph.
    return "${when(LocalPreferences.getSelectedSettingsItem("id_wind")?.id){
        "id_kmh" ->  DictionaryPreferences.getStringLocale("unit_Kmh")
        else ->   DictionaryPreferences.getStringLocale("unit_Mph")
    }}"
}

fun formatWindSpeed(windSpeedMetric: String?): String? {
    // Only "id_mph" converts. Any other selection, or none, prints the metric value unchanged with
    // the km/h unit, including "null" for a null input.
    return when (LocalPreferences.getSelectedSettingsItem("id_wind")?.id) {
        "id_mph" -> windSpeedMetric?.toFloat()?.let {
            String.format("%s %s", kmhToMph(it).toString(), DictionaryPreferences.getStringLocale("unit_Mph"))
        }
        else -> String.format("%s %s", windSpeedMetric, DictionaryPreferences.getStringLocale("unit_Kmh"))
    }
}

fun formatWindDirectionAndSpeed(windDirection: String?, windSpeedMetric: String?): String? {
    return when (LocalPreferences.getSelectedSettingsItem("id_wind")?.id) {
        "id_mph" -> windSpeedMetric?.toFloat()?.let {
            // The direction is printed as given, e.g. "NW 62" plus the mph text for 100 km/h.
            String.format("%s %s %s", windDirection, kmhToMph(it).toString(), DictionaryPreferences.getStringLocale("unit_Mph"))
        }
        else -> String.format("%s %s %s", windDirection, windSpeedMetric, DictionaryPreferences.getStringLocale("unit_Kmh"))
    }
}

fun formatVisibilityDistance(visibilityDistanceMetric: String?): String? {
    // Visibility follows the precipitation unit setting; the imperial case rounds miles to a whole
    // number.
    return when (LocalPreferences.getSelectedSettingsItem("id_precipitation")?.id) {
        "id_imperial" -> visibilityDistanceMetric?.toFloat()?.let {
            String.format("%s %s", kmToMile(it).toString(), DictionaryPreferences.getStringLocale("unit_miles"))
        }
        else -> String.format("%s %s", visibilityDistanceMetric, DictionaryPreferences.getStringLocale("unit_km"))
    }
}

fun getVisibilityIcon(context: Context?, visibilityDistance: Float): Drawable? {
    return when {
        context != null -> ContextCompat.getDrawable(context, getVisibilityResourceIcon(visibilityDistance))
        else -> null
    }
}

fun formatPressure(pressureMetric: String?): String? {
    // Pressure also follows the precipitation unit setting. For example, 101.3 kPa becomes "30"
    // plus the inHg text.
    return when (LocalPreferences.getSelectedSettingsItem("id_precipitation")?.id) {
        "id_imperial" -> pressureMetric?.toFloat()?.let {
            String.format("%s %s", kpaToinHg(it).toString(), DictionaryPreferences.getStringLocale("unit_inHg"))
        }
        else -> String.format("%s %s", pressureMetric, DictionaryPreferences.getStringLocale("unit_Kpa"))
    }
}

fun getPressureIcon(context: Context?, pressure: Float): Drawable? {
    return when {
        context != null -> ContextCompat.getDrawable(context,getPressureResourceIcon(pressure) ?: 0)
        else -> null
    }
}

fun getPressureResourceIcon(pressure: Float): Int? {
    return when {
        // The comparisons are strict, so exactly 101 falls to ic_pressure_6 and 101.3 to
        // ic_pressure_7. Anything at or below 96 uses ic_pressure_1.
        pressure > 103 -> R.drawable.ic_pressure_9
        pressure > 102 -> R.drawable.ic_pressure_8
        pressure > 101 -> R.drawable.ic_pressure_7
        pressure > 100 -> R.drawable.ic_pressure_6
        pressure > 99 -> R.drawable.ic_pressure_5
        pressure > 98 -> R.drawable.ic_pressure_4
        pressure > 97 -> R.drawable.ic_pressure_3
        pressure > 96 -> R.drawable.ic_pressure_2
        else -> R.drawable.ic_pressure_1
    }
}

/**
 * The input is expected as "H:mm" text; only 12h mode rewrites it.
 */
fun formatStringTime(time: String): String {
    return when (LocalPreferences.getSelectedSettingsItem("id_time")?.id) {
        "id_12hr" -> h24Toh12(time)
        else -> time
    }
}

fun getDayPeriodSuffix(hour: Int): String {
    // Bands are 20–23 Evening, 14–19 Afternoon, 8–13 Morning and 0–7 Overnight. These exact
    // strings are part of dictionary keys, and getDayOfWeek compares against "Overnight".
    return when {
        hour >= 20 -> "Evening"
        hour >= 14 -> "Afternoon"
        hour >= 8 -> "Morning"
        else -> "Overnight"
    }
}

fun getHumidityResourceIcon(humidityPercent: Float) : Int {
    return when {
        // For example, 50% falls in the middle band, ic_humidity_2.
        humidityPercent >= 66.6 -> R.drawable.ic_humidity_3
        humidityPercent >= 34 -> R.drawable.ic_humidity_2
        else -> R.drawable.ic_humidity_1
    }
}

const val WIND_DIRECTION_ICONS_PREFIX = "ic_wind_direction_"

fun getUVIcon(context: Context?, uv: Float): Drawable? {
    // The value is divided by 10 before comparing, and the bands sit on half steps, which rounds
    // to the nearest icon. For example, 55 gives 5.5 and ic_uv_6, and 104 gives 10.4 and ic_uv_10.
    return if((uv/10).toDouble() >= 10.5){ // everything above uses the highest available icon
        if (context != null) context.getDrawable(R.drawable.ic_uv_11) else null
    } else {
        when {
            (uv/10).toDouble() >= 9.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_10) else null
            (uv/10).toDouble() >= 8.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_9) else null
            (uv/10).toDouble() >= 7.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_8) else null
            (uv/10).toDouble() >= 6.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_7) else null
            (uv/10).toDouble() >= 5.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_6) else null
            (uv/10).toDouble() >= 4.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_5) else null
            (uv/10).toDouble() >= 3.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_4) else null
            (uv/10).toDouble() >= 2.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_3) else null
            (uv/10).toDouble() >= 1.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_2) else null
            (uv/10).toDouble() >= 0.5 -> if (context != null) context.getDrawable(R.drawable.ic_uv_1) else null
            else -> if (context != null) context.getDrawable(R.drawable.ic_uv_0) else null
        }
    }
}

fun getVisibilityResourceIcon(visibilityDistance: Float) : Int{
    return  when {
        // Distances of 15 and above use ic_visibility_3, from 5 up to 15 use ic_visibility_2, and
        // anything lower uses ic_visibility_1.
        visibilityDistance >= 15 -> R.drawable.ic_visibility_3
        visibilityDistance >= 5 -> R.drawable.ic_visibility_2
        else -> R.drawable.ic_visibility_1
    }
}

fun formatCeiling(ceiling: String?): String {
    return when {
        // The ceiling value is printed unconverted with the metre unit; null gives an empty
        // string.
        ceiling != null -> String.format("%s %s", ceiling, DictionaryPreferences.getStringLocale("unit_m"))
        else -> ""
    }
}
/*
    UNITS CONVERTER METRIC <-> IMPERIAL
 */

fun cToF(celsius: Float) = (celsius * 1.8 + 32).roundToInt()

/**
 * Two decimals in the default locale. For example, 10 mm gives "0.39", or "0,39" where the decimal
 * mark is a comma.
 */
fun mmToInch(mm: Float): String = String.format("%.2f", mm * 0.03937)
fun cmToInch(cm: Float): String = String.format("%.2f", cm * 0.3937)

/**
 * Rounded to a whole number, e.g. 100 km/h gives 62.
 */
fun kmhToMph(speedKmh: Float) = (speedKmh / 1.609).roundToInt()

fun kmToMile(km: Float) = (km / 1.609).roundToInt()

fun kpaToinHg(pressure: Float) = (pressure * 0.2953).roundToInt()


fun h24Toh12(h24: String): String {
    val todayForecastLocale = Locale(DictionaryPreferences.getCurrentLocaleLanguageCode(), DictionaryPreferences.getCurrentLocaleCountryCode())
    return try {
        // The text is parsed as "H:mm" in UTC and read back through a UTC calendar, so the device
        // zone cannot shift the hour. For example, "14:30" gives "2:30" plus the pm text.
        val date: Date = dateFormat24h(todayForecastLocale).parse(h24)
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), todayForecastLocale)
        cal.time = date
        val suffix = DictionaryPreferences.getStringLocale(if (cal.get(Calendar.AM_PM) == Calendar.AM) "date_am" else "date_pm")
        String.format("%s %s", dateFormat12h(todayForecastLocale).format(date), suffix)
    } catch (e: ParseException) {
        // Unparsable input is logged and becomes an empty string.
        e.printStackTrace()
        ""
    }
}


//UTILS
val DAY_OF_WEEK_CAPITALIZE_LOCALES = arrayOf(
    "de-de",
    "en-ca",
    "en-gb",
    "en-us"
)

/**
 * Locales in this list show the month before the day; every other locale shows the day first.
 */
val MONTH_DAY_LOCALES = arrayOf(
    "en-ca",
    "en-gb",
    "en-us"
)

/**
 * Locales in this list get lowercase month abbreviations with a trailing dot.
 */
val MONTH_LOWER_CASE_LOCALES = arrayOf(
    "fr-ca",
    "fr-fr"
)

@StringRes
fun getDateFormat(@StringRes resId: Int): Int {
    // City observation dates get the city_obs formats; any other resource id gets the title_view
    // formats. Both follow MONTH_DAY_LOCALES.
    return when (resId) {
        R.string.city_obs_date -> {
            if (MONTH_DAY_LOCALES.contains(DictionaryPreferences.getCurrentLocale())) {
                R.string.city_obs_month_day_format
            } else {
                R.string.city_obs_day_month_format
            }
        }
        else -> {
            if (MONTH_DAY_LOCALES.contains(DictionaryPreferences.getCurrentLocale())) {
                R.string.title_view_month_day_format
            } else {
                R.string.title_view_day_month_format
            }
        }
    }
}

fun getCityObservationClockDate(now : Calendar, currentLocale: Locale): String {
    // For a month-first locale such as "en-us", 5 January gives "JAN 5"; other locales get "5"
    // followed by the month.
    return  if (MONTH_DAY_LOCALES.contains(DictionaryPreferences.getCurrentLocale()))
        String.format("%s %s",
            getFormatedMonthName(now.getDisplayName(Calendar.MONTH, Calendar.SHORT, currentLocale)),
            now.get(Calendar.DATE)
        ) else String.format("%s %s",
        now.get(Calendar.DATE),
        getFormatedMonthName(now.getDisplayName(Calendar.MONTH, Calendar.SHORT, currentLocale))
    )
}

fun getFormatedMonthName(monthName: String): String {
    // Any dots from the locale's short month name are removed before casing, so the lowercase
    // branch ends with exactly one dot.
    val formattedMonthName = monthName.replace(".", "")

    return if(MONTH_LOWER_CASE_LOCALES.contains(DictionaryPreferences.getCurrentLocale()))
        "${formattedMonthName.toLowerCase()}."
    else "${formattedMonthName.toUpperCase()}"
}

fun isTimeBeforeDateFormat(): Boolean {
    return MONTH_DAY_LOCALES.contains(DictionaryPreferences.getCurrentLocale())
}

fun getLiveStreamTimeCodeInstance(liveStreamTimeCode: String, locale: Locale) : Calendar? {
    val timeZoneUTC = TimeZone.getTimeZone("UTC")
    // The calendar starts in UTC to match the parser.
    val calendar = Calendar.getInstance(timeZoneUTC, locale)
    // The pattern ends with a literal 'z' character, so the input must end in "z" after the
    // milliseconds.
    val sdfLiveStreamTimeCode = SimpleDateFormat(TIMESTAMP_PATTERN_LIVE_STREAM, locale)
    sdfLiveStreamTimeCode.timeZone = timeZoneUTC
    try {
        val liveStreamTimeCodeDate: Date =
            sdfLiveStreamTimeCode.parse(liveStreamTimeCode)
        calendar.timeInMillis = liveStreamTimeCodeDate.time
        // Changing the zone after setting the millis keeps the instant. Fields read later, as in
        // the log below, show device-local time.
        calendar.timeZone = TimeZone.getDefault()
    } catch (e: Exception) {
        // Any parse failure gives null rather than a partial calendar.
        return null
    }
    Timber.d("Clock Local time = ${calendar.get(Calendar.HOUR_OF_DAY)} : ${calendar.get(Calendar.MINUTE)} : ${calendar.get(Calendar.SECOND)}")
    return calendar
}

fun getLiveStreamTimeCodeInstanceUtc(liveStreamTimeCode: String) : Calendar? {
    // parse timecode format HH:mm:ss
    val liveStreamTimeCodeSplitted = liveStreamTimeCode.split(":").map { it.trim() }
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    // set date from the stored reference UTC time
    calendar.timeInMillis = LocalPreferences.getReferenceUTCTime()
    try {
        // override hour, minute and second from time code
        calendar[Calendar.HOUR_OF_DAY] = liveStreamTimeCodeSplitted[0].toInt()
        calendar[Calendar.MINUTE] = liveStreamTimeCodeSplitted[1].toInt()
        calendar[Calendar.SECOND] = liveStreamTimeCodeSplitted[2].toInt()
    } catch (e: Exception) {
        return null
    }
    Timber.d("Clock UTC time = ${calendar.get(Calendar.HOUR_OF_DAY)} : ${calendar.get(Calendar.MINUTE)} : ${calendar.get(Calendar.SECOND)}")
    return calendar
}

const val TIMESTAMP_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
const val TIMESTAMP_PATTERN_LIVE_STREAM = "yyyy-MM-dd'T'HH:mm:ss.SSS'z'"
const val DAY_MONTH_DAY_PATTERN = "E MMM d"
const val DAY_MONTH_YEAR_PATTERN = "E MMM yyyy d"
/**
 * Used only by timeStampToWeatherBg, which treats this range as inclusive day hours.
 */
const val NIGHT_HOUR_START = 19
const val NIGHT_HOUR_END = 6

fun brightcoveVideoListToVideoModelList(brightcoveVideoList: List<BrightcoveVideo>): List<VideoModel> {
    val videoList: MutableList<VideoModel> = mutableListOf()
    // Keeps the input order, one VideoModel per BrightcoveVideo.
    brightcoveVideoList.forEach {
        videoList.add(brightcoveVideoToVideoModel(it))
    }
    return videoList
}

fun brightcoveVideoToVideoModel(brightcoveVideo: BrightcoveVideo): VideoModel {
    // Only the id, title, timestamp and a thumbnail enclosure are filled. The small thumbnail, mp4
    // and hls enclosures are always null.
    return VideoModel(
        id = brightcoveVideo.id,
        title = brightcoveVideo.title,
        timestamp = brightcoveVideo.timeStamp,
        thumbNailEnclosure = Enclosure(brightcoveVideo.thumbnail),
        smallThumbNailEnclosure = null,
        mp4Enclosure = null,
        hlsEnclosure = null
    )
}
