/*
 * Turns a photo category code into a localized category title through a static map from codes to
 * string resources.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.util;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.tv.R;

import java.util.HashMap;

public class PhotoLookup {

	private static final HashMap<String, Integer> categoryNameLookup;
	static {
		categoryNameLookup = new HashMap<String, Integer>();
		categoryNameLookup.put("786", R.string.photos_active_weather);
		categoryNameLookup.put("787", R.string.photos_beautiful_weather);
		categoryNameLookup.put("1920", R.string.photos_animals);
		categoryNameLookup.put("16103", R.string.photos_gardening);
		categoryNameLookup.put("16101", R.string.photos_golf);
		categoryNameLookup.put("1234", R.string.photos_celebrations);
		categoryNameLookup.put("1001", R.string.photos_international);
		categoryNameLookup.put("16113", R.string.photos_vacations);
	}

	/**
	 * Null or unlisted codes fall back to photos_default; a code must match a key exactly as a
	 * string, so a leading zero or surrounding spaces miss. The chosen id is resolved to text
	 * through the given Context.
	 */
	public static String getPhotoCategoryName(Context context, String categoryCode) {

		int resourceId = R.string.photos_default;

		if (categoryCode != null && categoryNameLookup.containsKey(categoryCode)) {
			resourceId = categoryNameLookup.get(categoryCode);
		}

		return context.getString(resourceId);
	}
}
