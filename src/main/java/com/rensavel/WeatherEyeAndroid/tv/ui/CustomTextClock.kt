/*
 * TextClock subclass whose display pattern is built from the app's dictionary translations and
 * settings, while TextClock itself keeps the time ticking. setLocaleDateFormat writes the AM/PM
 * marker and the day and month names into the pattern as fixed text, so they go stale once those
 * values change. To refresh them, onTextChanged watches the shown text for "12:00" or "00:00" and
 * rebuilds the pattern. The amPmOrDateChange flag, cleared by a 2000 ms timer, keeps one rollover
 * from triggering repeated rebuilds. The view id chooses between the title layout and the
 * city-observation layout.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextClock
import com.rensavel.WeatherEyeAndroid.tv.DictionaryPreferences
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences
import com.rensavel.WeatherEyeAndroid.tv.R
import com.rensavel.WeatherEyeAndroid.tv.utils.DAY_OF_WEEK_CAPITALIZE_LOCALES
import com.rensavel.WeatherEyeAndroid.tv.utils.getDateFormat
import com.rensavel.WeatherEyeAndroid.tv.utils.getFormatedMonthName
import com.rensavel.WeatherEyeAndroid.tv.utils.isTimeBeforeDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

class CustomTextClock : TextClock {

    /**
     * True for 2000 ms after a rebuild started by onTextChanged; while it is set, further matching
     * text changes do not rebuild.
     */
    var amPmOrDateChange = false

    /**
     * Each constructor builds the pattern right after super. With attrs, View's constructor has
     * already read android:id, so the id check sees the XML id; this one-argument form always gets
     * the title layout until setLocaleDateFormat is called again.
     */
    constructor(context: Context) : super(context) {
        setLocaleDateFormat()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setLocaleDateFormat()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setLocaleDateFormat()
    }

    fun setLocaleDateFormat() {
        val locale = Locale(DictionaryPreferences.getCurrentLocaleLanguageCode(),
            DictionaryPreferences.getCurrentLocaleCountryCode())

        // Calendar get components from locale
        val calendarCompat = Calendar.getInstance(locale)
        // The marker is read only here, so the pattern keeps it until the next rebuild.
        val date_am_pm = if (calendarCompat.get(Calendar.AM_PM) == Calendar.AM) "date_am" else "date_pm"
        val amPm = DictionaryPreferences.getStringLocale(date_am_pm)
        val dayOfWeek = calendarCompat.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale)
        val monthName = getFormatedMonthName(calendarCompat.getDisplayName(Calendar.MONTH, Calendar.SHORT, locale))
        val dayOfWeekLocale: String?
        val monthNameLocale: String?

        if (DAY_OF_WEEK_CAPITALIZE_LOCALES.contains(DictionaryPreferences.getCurrentLocale())) {
            dayOfWeekLocale = dayOfWeek.capitalize()
            monthNameLocale = monthName.lowercase(Locale.getDefault()).capitalize()
        } else {
            dayOfWeekLocale = dayOfWeek.lowercase(Locale.getDefault())
            monthNameLocale = monthName.lowercase(Locale.getDefault())
        }

        // A null or unrecognised setting falls into the 24-hour branch.
        val time = LocalPreferences.getSelectedSettingsItem("id_time")?.id
        if (time == "id_12hr") {
            // Any id other than city_obs_clock uses the title format with day and month;
            // city_obs_clock uses the observation format with only the month name, ordered by
            // isTimeBeforeDateFormat.
            val timeAndDate = if (id != R.id.city_obs_clock) {
                String.format(
                    "%s  %s",
                    resources.getString(R.string.title_view_12_text_clock_format, amPm),
                    resources.getString(
                        getDateFormat(R.id.texClock),
                        dayOfWeekLocale,
                        monthNameLocale,
                    )
                )
            } else {
                if (isTimeBeforeDateFormat()) {
                    String.format(
                        "%s  %s",
                        resources.getString(R.string.city_obs_12_text_clock_format, amPm.uppercase(locale)),
                        resources.getString(getDateFormat(R.string.city_obs_date), monthNameLocale)
                    )
                } else {
                    String.format(
                        "%s  %s",
                        resources.getString(getDateFormat(R.string.city_obs_date), monthNameLocale),
                        resources.getString(R.string.city_obs_12_text_clock_format, amPm.uppercase(locale))
                    )
                }
            }
            // TextClock falls back to the other pattern when one is null, so clearing format24Hour
            // makes this pattern apply whatever the system's 24-hour setting is.
            format12Hour = timeAndDate
            format24Hour = null
        } else {
            val timeAndDate = if (id != R.id.city_obs_clock) {
                String.format(
                    "%s  %s",
                    resources.getString(R.string.title_view_24_text_clock_format),
                    resources.getString(
                        getDateFormat(R.id.texClock),
                        dayOfWeekLocale,
                        monthNameLocale,
                    )
                )
            } else {
                if (isTimeBeforeDateFormat()) {
                    String.format(
                        "%s  %s",
                        resources.getString(R.string.city_obs_24_text_clock_format),
                        resources.getString(getDateFormat(R.string.city_obs_date), monthNameLocale)
                    )
                } else {
                    String.format(
                        "%s  %s",
                        resources.getString(getDateFormat(R.string.city_obs_date), monthNameLocale),
                        resources.getString(R.string.city_obs_24_text_clock_format)
                    )
                }
            }
            format24Hour = timeAndDate
            format12Hour = null
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        Timber.d("TextClock did change %s", text)

        // Noon or midnight in the shown text signals that the marker or date may have rolled over;
        // for example, "12:00" at noon rebuilds the pattern so the marker switches to PM.
        if (!amPmOrDateChange && ((text?.contains("12:00") == true)
                || ( text?.contains("00:00") == true))) {
            amPmOrDateChange = true
            setLocaleDateFormat()
            // A non-daemon timer thread clears the flag after 2000 ms, so later rollovers can
            // trigger a rebuild again.
            Timer("Reset didChange", false).schedule(object : TimerTask() {
                override fun run() {
                    amPmOrDateChange = false
                }
            }, 2000)
        }
    }
}
