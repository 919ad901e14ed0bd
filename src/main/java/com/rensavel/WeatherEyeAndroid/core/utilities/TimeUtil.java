/*
 * Static helpers for time arithmetic on epoch milliseconds: unit conversion, time elapsed since a
 * moment, the local zone offset, New York midnight, and parsing web API timestamps as UTC.
 */
package com.rensavel.WeatherEyeAndroid.core.utilities;

import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil {
    private static final long ONE_HOUR  = 3600000;
    private static final long ONE_MINUTE  = 60000;
    private static final String TIMESTAMP_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private TimeUtil() {

    }

    /**
     * Drops the remainder below a five-minute multiple, then returns whole minutes rather than
     * milliseconds: 790000 ms minus 190000 gives 600000, returned as 10.
     */
    public static  long getNumberRoundedToFiveMinutes(long milliseconds) {
        long secondsTmp = milliseconds;
        long diff = secondsTmp % (ONE_MINUTE  * 5);
        secondsTmp = ((secondsTmp - diff) / ONE_MINUTE );
        return secondsTmp;
    }

    public static long getNumberOfMinutes(long milliseconds) {
        return (milliseconds / ONE_MINUTE);
    }

    public static  long getNumberOfHours(long milliseconds) {
        return (milliseconds / ONE_HOUR);
    }

    /**
     * Minutes elapsed from the given epoch time until now; a future time gives a negative count.
     */
    public static long getNumberOfMinutesOld(long milliseconds) {
        return getNumberOfMinutes(System.currentTimeMillis() - milliseconds);
    }

    public static  long getNumberOfHoursOld(long milliseconds) {
        return getNumberOfHours(System.currentTimeMillis() - milliseconds);
    }

    public static final long getLocalTimezoneOffset() {
        // Adds the default zone's raw offset and daylight-saving offset, in milliseconds; 3600000
        // plus 3600000 gives 7200000, which is 2 hours.
        return Calendar.getInstance().get(Calendar.ZONE_OFFSET) + Calendar.getInstance().get(Calendar.DST_OFFSET);
    }

    public static final long getLocalTimezoneOffsetInHours() {
        return getLocalTimezoneOffset() / 1000 / 60 / 60;
    }
    
    /**
     * Zeroes the time fields on a New York calendar, so the result is the start of today in that
     * zone, in epoch milliseconds.
     */
    public static long getMidnightInMillis(){
    
        //Get time as Eastern TZ
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        
        return calendar.getTimeInMillis();
        
    }
    
    public static long webApiTimeStampToLong(String timestamp) {
        String subTimestamp;
        // Input must be longer than 19 characters, so a bare 19-character timestamp returns 0.
        // Anything past the first 19 characters, such as fractional seconds or a zone suffix, is
        // dropped and the time is read as UTC.
        if ( timestamp != null && timestamp.length() > 19)
            subTimestamp = timestamp.substring(0, 19);
        else return 0;
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIMESTAMP_DATE_FORMAT);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
        try {
            Date date = simpleDateFormat.parse(subTimestamp);
            return date.getTime();
        }
        catch(Exception ex) {
        	LogManager.getInstance().logError(TimeUtil.class.getSimpleName(), "Failed to parse timestamp: " + timestamp + " :" + ex.getMessage());
            return 0;
        }
    }
}
