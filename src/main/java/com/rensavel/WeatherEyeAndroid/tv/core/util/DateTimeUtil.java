/*
 * Formats the current time and date from the device clock as display strings, using the default
 * time zone and locale.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtil {
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        String amPmOfDay = calendar.get(Calendar.AM_PM) == 0 ? "AM" : "PM";
        // HOUR runs 0 to 11, so 0 becomes 12 in the afternoon: 12:05 PM gives "12:05PM", while
        // just after midnight gives "0:05AM".
        int startHour = (hour == 0) ? (calendar.get(Calendar.AM_PM) == 0 ? 0 : 12) : hour;
        return String.format("%d:%02d", startHour, calendar.get(Calendar.MINUTE)) + amPmOfDay;
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Gives a short weekday name, the full month name and an unpadded day, in the device's
        // default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("E, MMMM d", Locale.getDefault());
        return formatter.format(calendar.getTime());
    }
}
