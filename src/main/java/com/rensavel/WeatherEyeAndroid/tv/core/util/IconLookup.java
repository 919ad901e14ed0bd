/*
 * Maps string keys from weather, wind, report and warning data to Android resource ids, so text
 * codes can be turned into drawables and string titles. Eight static HashMaps are filled once in
 * the static initializer and only read afterwards, each by its own public getter. Every getter
 * follows the same steps: start from a fallback id, replace it only when the key is non-null and
 * present in its map, then return the id. Unknown or null keys therefore never throw but yield the
 * fallback, which for the warning attribution getter is 0 instead of a drawable.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.util.Log;

import com.rensavel.WeatherEyeAndroid.tv.R;

import java.util.HashMap;

public class IconLookup {

	/**
	 * Built in its field initializer rather than in the static block; field initializers and the
	 * static block run in source order, so this map already exists when the block's first puts
	 * run. Every map is written only during class initialization, so the JVM makes the entries
	 * visible to all threads without locking.
	 */
	private static final HashMap<String, Integer> reportStringLookup = new HashMap<String, Integer>();
	private static final HashMap<String, Integer> reportIconLookup;
	private static final HashMap<String, Integer> weatherMapIconLookup;
	private static final HashMap<String, Integer> weatherIconLookup;
	private static final HashMap<String, Integer> windLookup;
	private static final HashMap<String, Integer> weatherBackgroundLookup;
	private static final HashMap<String, Integer> largeWeatherBackgroundLookup;
	private static final HashMap<String, Integer> warningAttributionLookup;
	
	static {
		
        // Values here are string resource ids, not drawables; getReportString reads them and falls
        // back to the generic report_title string.
        reportStringLookup.put("report_title_air", R.string.report_title_air);
        reportStringLookup.put("report_title_uv", R.string.report_title_uv);
        reportStringLookup.put("report_title_pollen", R.string.report_title_pollen);
        reportStringLookup.put("report_title_flu", R.string.report_title_flu);
        reportStringLookup.put("report_title_bug", R.string.report_title_bug);

        // Only three report keys have icons, so a key such as report_icon_uv or report_icon_air
        // finds no entry and getReportIcon returns the pollen icon.
        reportIconLookup = new HashMap<String, Integer>();
        reportIconLookup.put("report_icon_pollen", R.drawable.report_icon_pollen);
        reportIconLookup.put("report_icon_flu", R.drawable.report_icon_flu);
        reportIconLookup.put("report_icon_bug", R.drawable.report_icon_bug);
        
		// Keys are bare numbers held as strings, so a code must be passed as "7", not "wxicon7" or
		// the int 7; codes outside 1 to 33 fall back to wxicon_sm_27 in getWeatherMapIcon.
		weatherMapIconLookup = new HashMap<String, Integer>();
		weatherMapIconLookup.put("1",R.drawable.wxicon_sm_1);
		weatherMapIconLookup.put("2",R.drawable.wxicon_sm_2);
		weatherMapIconLookup.put("3",R.drawable.wxicon_sm_3);
		weatherMapIconLookup.put("4",R.drawable.wxicon_sm_4);
		weatherMapIconLookup.put("5",R.drawable.wxicon_sm_5);
		weatherMapIconLookup.put("6",R.drawable.wxicon_sm_6);
		weatherMapIconLookup.put("7",R.drawable.wxicon_sm_7);
		weatherMapIconLookup.put("8",R.drawable.wxicon_sm_8);
		weatherMapIconLookup.put("9",R.drawable.wxicon_sm_9);
		weatherMapIconLookup.put("10",R.drawable.wxicon_sm_10);
		weatherMapIconLookup.put("11",R.drawable.wxicon_sm_11);
		weatherMapIconLookup.put("12",R.drawable.wxicon_sm_12);
		weatherMapIconLookup.put("13",R.drawable.wxicon_sm_13);
		weatherMapIconLookup.put("14",R.drawable.wxicon_sm_14);
		weatherMapIconLookup.put("15",R.drawable.wxicon_sm_15);
		weatherMapIconLookup.put("16",R.drawable.wxicon_sm_16);
		weatherMapIconLookup.put("17",R.drawable.wxicon_sm_17);
		weatherMapIconLookup.put("18",R.drawable.wxicon_sm_18);
		weatherMapIconLookup.put("19",R.drawable.wxicon_sm_19);
		weatherMapIconLookup.put("20",R.drawable.wxicon_sm_20);
		weatherMapIconLookup.put("21",R.drawable.wxicon_sm_21);
		weatherMapIconLookup.put("22",R.drawable.wxicon_sm_22);
		weatherMapIconLookup.put("23",R.drawable.wxicon_sm_23);
		weatherMapIconLookup.put("24",R.drawable.wxicon_sm_24);
		weatherMapIconLookup.put("25",R.drawable.wxicon_sm_25);
		weatherMapIconLookup.put("26",R.drawable.wxicon_sm_26);
		weatherMapIconLookup.put("27",R.drawable.wxicon_sm_27);
		weatherMapIconLookup.put("28",R.drawable.wxicon_sm_28);
		weatherMapIconLookup.put("29",R.drawable.wxicon_sm_29);
		weatherMapIconLookup.put("30",R.drawable.wxicon_sm_30);
		weatherMapIconLookup.put("31",R.drawable.wxicon_sm_31);
		weatherMapIconLookup.put("32",R.drawable.wxicon_sm_32);
		weatherMapIconLookup.put("33",R.drawable.wxicon_sm_33);


		// Same 33 codes as the map icons but with a "wxicon" prefix, the form
		// TestContentGeneratorUtil produces; a bare "7" finds nothing here and gets wxicon_27.
		weatherIconLookup = new HashMap<String, Integer>();
		weatherIconLookup.put("wxicon1", R.drawable.wxicon_1);
		weatherIconLookup.put("wxicon2", R.drawable.wxicon_2);
		weatherIconLookup.put("wxicon3", R.drawable.wxicon_3);
		weatherIconLookup.put("wxicon4", R.drawable.wxicon_4);
		weatherIconLookup.put("wxicon5", R.drawable.wxicon_5);
		weatherIconLookup.put("wxicon6", R.drawable.wxicon_6);
		weatherIconLookup.put("wxicon7", R.drawable.wxicon_7);
		weatherIconLookup.put("wxicon8", R.drawable.wxicon_8);
		weatherIconLookup.put("wxicon9", R.drawable.wxicon_9);
		weatherIconLookup.put("wxicon10", R.drawable.wxicon_10);
		weatherIconLookup.put("wxicon11", R.drawable.wxicon_11);
		weatherIconLookup.put("wxicon12", R.drawable.wxicon_12);
		weatherIconLookup.put("wxicon13", R.drawable.wxicon_13);
		weatherIconLookup.put("wxicon14", R.drawable.wxicon_14);
		weatherIconLookup.put("wxicon15", R.drawable.wxicon_15);
		weatherIconLookup.put("wxicon16", R.drawable.wxicon_16);
		weatherIconLookup.put("wxicon17", R.drawable.wxicon_17);
		weatherIconLookup.put("wxicon18", R.drawable.wxicon_18);
		weatherIconLookup.put("wxicon19", R.drawable.wxicon_19);
		weatherIconLookup.put("wxicon20", R.drawable.wxicon_20);
		weatherIconLookup.put("wxicon21", R.drawable.wxicon_21);
		weatherIconLookup.put("wxicon22", R.drawable.wxicon_22);
		weatherIconLookup.put("wxicon23", R.drawable.wxicon_23);
		weatherIconLookup.put("wxicon24", R.drawable.wxicon_24);
		weatherIconLookup.put("wxicon25", R.drawable.wxicon_25);
		weatherIconLookup.put("wxicon26", R.drawable.wxicon_26);
		weatherIconLookup.put("wxicon27", R.drawable.wxicon_27);
		weatherIconLookup.put("wxicon28", R.drawable.wxicon_28);
		weatherIconLookup.put("wxicon29", R.drawable.wxicon_29);
		weatherIconLookup.put("wxicon30", R.drawable.wxicon_30);
		weatherIconLookup.put("wxicon31", R.drawable.wxicon_31);
		weatherIconLookup.put("wxicon32", R.drawable.wxicon_32);
		weatherIconLookup.put("wxicon33", R.drawable.wxicon_33);

		// The eight direction keys map in the listed order to wind_icon_1 through wind_icon_8,
		// e.g. windE to wind_icon_3 and windNO to wind_icon_8.
		windLookup = new HashMap<String, Integer>();
		windLookup.put("windN", R.drawable.wind_icon_1);
		windLookup.put("windNE", R.drawable.wind_icon_2);
		windLookup.put("windE", R.drawable.wind_icon_3);
		windLookup.put("windSE", R.drawable.wind_icon_4);
		windLookup.put("windS", R.drawable.wind_icon_5);
		windLookup.put("windSO", R.drawable.wind_icon_6);
		windLookup.put("windO", R.drawable.wind_icon_7);
		windLookup.put("windNO", R.drawable.wind_icon_8);
		// windVAR stores -1, which is not a drawable id; getWindIcon returns it unchanged, unlike
		// an unknown key, which gets wind_icon_1.
		windLookup.put("windVAR", -1);

        // Fourteen background keys, including bg_dynamicwx_default, whose drawable is also the
        // fallback in getWeatherBackground, so a missing key and the default key give the same
        // image.
        weatherBackgroundLookup = new HashMap<String, Integer>();
        weatherBackgroundLookup.put("bg_dynamicwx_clearday", R.drawable.bg_dynamicwx_clearday);
        weatherBackgroundLookup.put("bg_dynamicwx_clearnight",R.drawable.bg_dynamicwx_clearnight);
        weatherBackgroundLookup.put("bg_dynamicwx_cloudyday", R.drawable.bg_dynamicwx_cloudyday);
        weatherBackgroundLookup.put("bg_dynamicwx_cloudynight", R.drawable.bg_dynamicwx_cloudynight);
        weatherBackgroundLookup.put("bg_dynamicwx_default", R.drawable.bg_dynamicwx_default);
        weatherBackgroundLookup.put("bg_dynamicwx_fogday", R.drawable.bg_dynamicwx_fogday);
        weatherBackgroundLookup.put("bg_dynamicwx_fognight", R.drawable.bg_dynamicwx_fognight);
        weatherBackgroundLookup.put("bg_dynamicwx_rainday", R.drawable.bg_dynamicwx_rainday);
        weatherBackgroundLookup.put("bg_dynamicwx_rainnight", R.drawable.bg_dynamicwx_rainnight);
        weatherBackgroundLookup.put("bg_dynamicwx_snowday", R.drawable.bg_dynamicwx_snowday);
        weatherBackgroundLookup.put("bg_dynamicwx_snownight", R.drawable.bg_dynamicwx_snownight);
        weatherBackgroundLookup.put("bg_dynamicwx_stormday", R.drawable.bg_dynamicwx_stormday);
        weatherBackgroundLookup.put("bg_dynamicwx_stormnight", R.drawable.bg_dynamicwx_stormnight);
        weatherBackgroundLookup.put("bg_dynamicwx_sunnyday", R.drawable.bg_dynamicwx_sunnyday);

        // Uses exactly the same keys as weatherBackgroundLookup but points at the search_
        // variants, so one background key resolves to either size; a key added to just one map
        // falls back to that map's default in the other getter.
        largeWeatherBackgroundLookup = new HashMap<String, Integer>();
        largeWeatherBackgroundLookup.put("bg_dynamicwx_clearday", R.drawable.search_bg_dynamicwx_clearday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_clearnight",R.drawable.search_bg_dynamicwx_clearnight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_cloudyday", R.drawable.search_bg_dynamicwx_cloudyday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_cloudynight", R.drawable.search_bg_dynamicwx_cloudynight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_default", R.drawable.search_bg_dynamicwx_default);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_fogday", R.drawable.search_bg_dynamicwx_fogday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_fognight", R.drawable.search_bg_dynamicwx_fognight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_rainday", R.drawable.search_bg_dynamicwx_rainday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_rainnight", R.drawable.search_bg_dynamicwx_rainnight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_snowday", R.drawable.search_bg_dynamicwx_snowday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_snownight", R.drawable.search_bg_dynamicwx_snownight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_stormday", R.drawable.search_bg_dynamicwx_stormday);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_stormnight", R.drawable.search_bg_dynamicwx_stormnight);
        largeWeatherBackgroundLookup.put("bg_dynamicwx_sunnyday", R.drawable.search_bg_dynamicwx_sunnyday);

		// Only these two keys resolve; any other key leaves getWarningAttributionIcon returning 0,
		// which Android never assigns as a resource id.
		warningAttributionLookup = new HashMap<String, Integer>();
		warningAttributionLookup.put("logoEC", R.drawable.logo_ec);
		warningAttributionLookup.put("logoMA", R.drawable.uk_attribution);

	}

	/**
	 * The containsKey check guarantees get returns a non-null Integer, so auto-unboxing into the
	 * int cannot throw. Example: "wxicon5" gives wxicon_5, while "5", null or "wxicon34" give the
	 * wxicon_27 fallback.
	 */
	public static int getWeatherIcon(String iconId) {

		int resourceId = R.drawable.wxicon_27;

		if (iconId != null && weatherIconLookup.containsKey(iconId)) {
			resourceId = weatherIconLookup.get(iconId);
		}

		return resourceId;
	}

    /**
     * Same lookup against the numeric keys: "12" gives wxicon_sm_12, but "wxicon12" is not a key
     * and gives wxicon_sm_27.
     */
    public static int getWeatherMapIcon(String iconId) {

        int resourceId = R.drawable.wxicon_sm_27;

        if (iconId != null && weatherMapIconLookup.containsKey(iconId)) {
            resourceId = weatherMapIconLookup.get(iconId);
        }

        return resourceId;
    }

	/**
	 * Unknown or null directions return wind_icon_1, the same drawable as windN, so the result
	 * alone cannot tell them apart; windVAR is the one key that returns -1.
	 */
	public static int getWindIcon(String iconId) {

		int resourceId = R.drawable.wind_icon_1;

		if (iconId != null && windLookup.containsKey(iconId)) {
			resourceId = windLookup.get(iconId);
		}

		return resourceId;
	}

	/**
	 * Logs the key at info level on each call; a null key is concatenated as "null" rather than
	 * throwing, then falls back to bg_dynamicwx_default.
	 */
	public static int getWeatherBackground(String iconId) {
		Log.i("WeatherBackgroundTest","getWeatherBackground" + iconId);
		int resourceId = R.drawable.bg_dynamicwx_default;
        
        if (iconId != null && weatherBackgroundLookup.containsKey(iconId)) {
            resourceId = weatherBackgroundLookup.get(iconId);
        }

        return resourceId;
        
	}

    /**
     * Mirror of getWeatherBackground for the search_ drawables; unknown or null keys give
     * search_bg_dynamicwx_default.
     */
    public static int getLargeWeatherBackground(String iconId) {
        Log.i("WeatherBackgroundTest","getWeatherBackground" + iconId);
        int resourceId = R.drawable.search_bg_dynamicwx_default;

        if (iconId != null && largeWeatherBackgroundLookup.containsKey(iconId)) {
            resourceId = largeWeatherBackgroundLookup.get(iconId);
        }

        return resourceId;

    }
    
    /**
     * Keys take the report_icon_ form; anything not listed, including null, yields
     * report_icon_pollen.
     */
    public static int getReportIcon(String iconId) {

        int resourceId = R.drawable.report_icon_pollen;

        if (iconId != null && reportIconLookup.containsKey(iconId)) {
            resourceId = reportIconLookup.get(iconId);
        }

        return resourceId;
    }
    
    /**
     * Starts from 0 rather than a drawable, so a miss is distinguishable from every real
     * attribution: "logoEC" gives logo_ec, while "logoXX" or null gives 0.
     */
    public static int getWarningAttributionIcon(String iconId) {
        
		int resourceId = 0;
		
		if (iconId != null && warningAttributionLookup.containsKey(iconId)) {
			resourceId = warningAttributionLookup.get(iconId);
		}

		return resourceId;
	}

    /**
     * Returns a string resource id, not text; unknown or null names give R.string.report_title.
     */
    public static int getReportString(String stringName) {

        int resourceId = R.string.report_title;

        if (stringName != null && reportStringLookup.containsKey(stringName)) {
            resourceId = reportStringLookup.get(stringName);
        }

        return resourceId;
    }
}
