/*
 * Collects app, device, locale and clock values into a package on every call, without reading the
 * context map. Each value is recomputed at call time, so the day, hour and random fields change
 * between requests. Failures in the package lookup leave the version fields as empty strings
 * instead of stopping the callback.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

public class SystemDataProvider extends PackageDataProvider {

    private Context context;

    private static final String WEEKDAY = "Weekday";
    private static final String WEEKEND = "Weekend";

    public SystemDataProvider(Context context) {
        this.context = context;
    }

    @Override
    public void getData(Map<String, Object> contextData, DataProviderCallback<PackageData> callback) {
        PackageData data = new PackageData(dataName).put("AppVersionName", getAppVersionName())
                .put("ShortAppVersionName", getShortAppVersionName()).put("Language", getLanguage())
                .put("OsVersion", getOsVersion()).put("OsModel", getOsModel()).put("OsBrand", getOsBrand())
                .put("Carrier", getCarrier()).put("WeekdayWeekend", getWeekDayOrWeekend())
                .put("DayOfWeek", getDayOfWeek()).put("Hour", getHour())
                .put("Random", getRandom()).put("PositiveRandom", getPositiveRandom());

        callback.onDataReady(dataName, data);
    }

    private String getAppVersionName() {
        String versionName = "";
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);
            // versionName can be null when the manifest sets none, and that null is stored as-is.
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no luck, don't log
        }
        return versionName;
    }

    private String getShortAppVersionName() {
        String shortVersionName = "";
        
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);
            String versionName = pi.versionName;
            if (versionName != null) {
                // LITERAL makes "." match only a dot rather than any character; without it every
                // character would be a separator. "4.2.17" gives "4.2", while "4" gives "".
                Pattern p = Pattern.compile(".", Pattern.LITERAL);
                String[] split = p.split(versionName);
                if (split != null && split.length > 1) {
                    shortVersionName = split[0] + "." + split[1];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no luck, don't log
        }
        return shortVersionName;
    }

    private String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private String getOsModel() {
        return Build.MODEL;
    }

    private String getOsBrand() {
        return Build.BRAND;
    }

    private String getCarrier() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = "";
        // A null manager leaves the carrier empty; the operator name itself may also be empty when
        // no network is registered.
        if (manager != null) {
            carrierName = manager.getNetworkOperatorName();
        }
        return carrierName;
    }

    private String getWeekDayOrWeekend() {
        // Uses the device's default time zone, so the weekend test follows local time.
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY ? WEEKEND : WEEKDAY;
    }

    private String getDayOfWeek() {
        // Locale.CANADA gives English day names such as "Monday", whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.CANADA);
        return sdf.format(Calendar.getInstance().getTime());
    }

    private String getHour() {
        // Uses a 24-hour clock with the minutes fixed, so a time of 14:37 gives "14:00".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:00", Locale.CANADA);
        return sdf.format(Calendar.getInstance().getTime());
    }
    
    private String getLanguage(){
        String language = Locale.getDefault().getISO3Language();
        // ISO 639-2 has two French codes, "fra" and "fre", and the pattern accepts both; every
        // other language becomes "en".
        language = language.matches("fr[ae]") ? "fr" : "en";
        return language;
    }
    
    private String getRandom(){
        Random r = new Random();
        // Covers the whole int range, so the value may be negative.
        return String.valueOf(r.nextInt());
    }
    
    private String getPositiveRandom(){
        Random r = new Random();
        return String.valueOf(Math.abs(r.nextInt()));
    }
}
