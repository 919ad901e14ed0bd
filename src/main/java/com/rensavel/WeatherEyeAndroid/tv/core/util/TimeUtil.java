package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Helpers that turn a "HH:mm:ss" time-of-day string into epoch milliseconds for today, shifted by
 * the local zone offset and pushed forward by whole days until it lies after now.
 */
public final class TimeUtil {

    // Milliseconds in an hour
    private static final long ONE_HOUR_MS = 3600000; // 60 * 60 * 1000

    // Milliseconds in a day
    private static final long ONE_DAY_MS = 86400000; // 60 * 60 * 1000 * 24

    // Format to obtain information from a UTC time String
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Format to print in console date and time
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_TIME_TIMEZONE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    // Format to obtain only the date
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    private TimeUtil() { }

    /**
     * Returns the start time of the first occurrence whose end (start plus durationMs) is still in
     * the future, so an occurrence already under way is kept rather than skipped to tomorrow.
     * Example: start 10:00, duration 2 h, now 11:00 gives today's 10:00, because 12:00 is still
     * ahead.
     */
    public static long getFirstFutureLocalEndTimeMsSinceEpoch(String utcTimeString, long durationMs) {
        // SD-STEP-1: From a UTC time string, create a local current Date time
        Date startDateTime = fromUtcToLocal(getTodayDateTime(utcTimeString));

        // SD-STEP-2: Add the [DURATION] in ms to the current [START] DateTime
        startDateTime.setTime(startDateTime.getTime() + durationMs);

        // SD-STEP-3: Add days until we get an [END] time in the future
        Date endDateTime = addDayUntilFuturistic(startDateTime);

        // FINAL-STEP-4: Extract the end time in milliseconds then subtract duration to get start time
        return endDateTime.getTime() - durationMs;
    }

    public static long getFirstFutureLocalTimeMsSinceEpoch(String utcTimeString) {
        return getFirstFutureLocalDateTime(utcTimeString).getTime();
    }

    public static long getLocalTimeMsSinceEpoch(String utcTimeString) {
        return fromUtcToLocal(getTodayDateTime(utcTimeString)).getTime();
    }

    public static String formatDate(DateFormat dateFormat, Date date) {
        return dateFormat.format(date);
    }

    // Used only for debugging purposes
    public static void selfDebug() {
        String timeString = TestContentGeneratorUtil.generateRandomTimeString();
        long durationMs = RandomUtil.getInt(3600000, 10800000); // between one and three hours

        long localDateTimeMs = getLocalTimeMsSinceEpoch(timeString);
        String localDateTimeString = formatDate(DATE_TIME_TIMEZONE_FORMAT, new Date(localDateTimeMs));

        long firstValidLocalDateTimeMs = getFirstFutureLocalTimeMsSinceEpoch(timeString);
        String firstValidLocalDateTimeString = formatDate(DATE_TIME_TIMEZONE_FORMAT, new Date(firstValidLocalDateTimeMs));

        long endTimeMs = getFirstFutureLocalEndTimeMsSinceEpoch(timeString, durationMs);
        String endTimeMsString = formatDate(DATE_TIME_TIMEZONE_FORMAT, new Date(endTimeMs));

        Log.d("TIME UTIL", "================================================================================");
        Log.d("TIME UTIL", "                              TIME UTIL SELF DEBUG                              ");
        Log.d("TIME UTIL", "================================================================================");
        Log.d("TIME UTIL", "[INPUT]  [TIME STRING] : " + timeString);
        Log.d("TIME UTIL", "[INPUT] [DURATION] : " + durationMs);
        Log.d("TIME UTIL", "[OUTPUT] [LOCAL EPOCH] : " + localDateTimeMs);
        Log.d("TIME UTIL", "[OUTPUT] [LOCAL EPOCH STRING] : " + localDateTimeString);
        Log.d("TIME UTIL", "[OUTPUT] [FIRST FUTURE TIME] : " + firstValidLocalDateTimeMs);
        Log.d("TIME UTIL", "[OUTPUT] [FIRST FUTURE TIME STRING] : " + firstValidLocalDateTimeString);
        Log.d("TIME UTIL", "[OUTPUT] [FIRST FUTURE END TIME] : " + endTimeMs);
        Log.d("TIME UTIL", "[OUTPUT] [FIRST FUTURE END STRING] : " + endTimeMsString);
        Log.d("TIME UTIL", "================================================================================");
    }

    /**
     * Unlike the end-time variant, a start equal to or before now moves to the next day even if
     * that occurrence is still running.
     */
    private static Date getFirstFutureLocalDateTime(String utcTimeString) {
        // STEP-1: From a UTC time string, create a local current Date time
        Date currentLocalDateTime = fromUtcToLocal(getTodayDateTime(utcTimeString));

        // STEP-2: Add a day (24 hours) until the day is in the future
        currentLocalDateTime = addDayUntilFuturistic(currentLocalDateTime);

        // FINAL-STEP-3: Returns the Date time on first future time
        return currentLocalDateTime;
    }

    /**
     * The parsed Date is moved forward by the raw offset plus one hour when daylight time is in
     * effect now, not at the date itself, so a date across a DST change gets the current offset.
     * Example: raw offset -5 h in daylight time adds -4 h.
     */
    private static Date fromUtcToLocal(Date utcDate) {
        // STEP-1: Get the date time in number of milliseconds
        long dateTimeMs = utcDate.getTime();

        // STEP-2: Add the local [TIME_ZONE] and [DST] (daylight saving time) offset in milliseconds
        dateTimeMs += getRawTimeZoneOffset();
        dateTimeMs += (isDaylightTime()) ? ONE_HOUR_MS : 0; // add one hour if currently daylight saving time

        // FINAL-STEP-3: return the date time object from [UTC] date now [LOCAL]
        return new Date(dateTimeMs);
    }

    /**
     * Changes the given Date in place and returns the same object. Each step is a fixed 86400000
     * ms, so across a DST change the wall-clock hour shifts by one.
     */
    private static Date addDayUntilFuturistic(Date date) {
        while(!isInTheFuture(date)) date.setTime(date.getTime() + ONE_DAY_MS); // advance a day
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    private static Date getTodayDateTime(String utcTimeString) {
        Date todayDate = null;
        // The shared SimpleDateFormat instances are not thread-safe, so concurrent calls from
        // several threads can corrupt results.
        try { todayDate = DATE_TIME_FORMAT.parse(getYearMonthDayString() + " " + utcTimeString); } catch (ParseException ignore) { }
        return todayDate;
    }

    @SuppressLint("SimpleDateFormat")
    private static String getYearMonthDayString() {
        return DATE_FORMAT.format(getTimeSinceEpochMs());
    }

    private static Date getCurrentDateTime() {
        return Calendar.getInstance().getTime();
    }

    private static long getTimeSinceEpochMs() {
        return Calendar.getInstance().getTimeInMillis();
    }

    private static long getRawTimeZoneOffset() {
        return Calendar.getInstance().getTimeZone().getRawOffset();
    }

    private static boolean isDaylightTime() {
        return Calendar.getInstance().getTimeZone().inDaylightTime(new Date());
    }

    private static boolean isInTheFuture(Date date) {
        return date.after(getCurrentDateTime());
    }

}
