/*
 * Renders one fixed time-and-date string into a text view, taken from the device's current time or
 * from a time string converted by getLiveStreamTimeCodeInstance. setLocaleDateFormat builds a
 * locale from DictionaryPreferences and reads hour, minute, second and AM/PM from the calendar. It
 * then picks the 12- or 24-hour resource format from the "id_time" setting, and picks whether time
 * or date comes first from isTimeBeforeDateFormat. The text never advances by itself, so callers
 * must call setLocaleDateFormat again whenever the display should change.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.getCityObservationClockDate
import com.rensavel.WeatherEyeAndroid.tv.utils.getLiveStreamTimeCodeInstance
import com.rensavel.WeatherEyeAndroid.tv.utils.isTimeBeforeDateFormat
import java.util.Calendar
import java.util.Locale

class CityObservationClock : AppCompatTextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setLocaleDateFormat(currentTime: String?=null) {
        val locale = Locale(DictionaryPreferences.getCurrentLocaleLanguageCode(),
            DictionaryPreferences.getCurrentLocaleCountryCode())

        // Calendar for the current locale, or built from the live stream time code
        val calendarCompat =  if(currentTime == null)
            // With no time string the current moment is shown; if converting the given string
            // yields null, the method returns and the previous text stays on screen.
            Calendar.getInstance(locale)
        else
            getLiveStreamTimeCodeInstance(currentTime, locale)
                ?: return

        // The marker comes from the dictionary keys "date_am" or "date_pm", so it follows the
        // app's translations rather than the platform's.
        val date_am_pm = if (calendarCompat?.get(Calendar.AM_PM) == Calendar.AM) "date_am" else "date_pm"
        val amPm = DictionaryPreferences.getStringLocale(date_am_pm)

        // Calendar.HOUR runs 0–11, so noon and midnight both read 0; mapping 0 to "12" shows 00:05
        // and 12:05 as 12:05 with their markers instead of 0:05.
        val hour12 = if (calendarCompat?.get(Calendar.HOUR) == 0) HOUR_TWELVE else calendarCompat?.get(
            Calendar.HOUR).toString()
        val hour24 = calendarCompat?.get(Calendar.HOUR_OF_DAY).toString()
        // "%02d" pads to two digits, so minute 7 becomes "07".
        val min = MINUTE_SECOND_FORMAT.format(calendarCompat?.get(Calendar.MINUTE))
        val sec = MINUTE_SECOND_FORMAT.format(calendarCompat?.get(Calendar.SECOND))

        // A missing setting yields "", which falls into the 24-hour branch; only the exact id
        // "id_12hr" selects 12-hour.
        val time = LocalPreferences.getSelectedSettingsItem("id_time")?.id ?: ""
        if (time == "id_12hr") {
            // Both orders join the time and the date with two spaces; only which part comes first
            // differs.
            val timeAndDate = if (isTimeBeforeDateFormat()) {
                String.format(
                    "%s  %s",
                    resources.getString(R.string.city_obs_12_text_clock_format, hour12, min, sec, amPm.uppercase(locale)),
                    getCityObservationClockDate(calendarCompat!!, locale),
                )
            } else {
                String.format(
                    "%s  %s",
                    getCityObservationClockDate(calendarCompat!!, locale),
                    resources.getString(R.string.city_obs_12_text_clock_format, hour12, min, sec, amPm.uppercase(locale)),
                )
            }
            text = timeAndDate
        } else {
            val timeAndDate = if (isTimeBeforeDateFormat()) {
                String.format(
                    "%s  %s",
                    resources.getString(R.string.city_obs_24_text_clock_format, hour24, min, sec),
                    getCityObservationClockDate(calendarCompat!!, locale),
                )
            } else {
                String.format(
                    "%s  %s",
                    getCityObservationClockDate(calendarCompat!!, locale),
                    resources.getString(R.string.city_obs_24_text_clock_format, hour24, min, sec),
                )
            }
            text = timeAndDate
        }
    }

    companion object {
        private const val MINUTE_SECOND_FORMAT: String = "%02d"
        private const val HOUR_TWELVE: String = "12"
    }
}
