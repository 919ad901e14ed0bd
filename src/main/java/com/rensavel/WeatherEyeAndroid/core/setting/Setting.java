/*
 * Stores user preferences and app-state flags in the SharedPreferences supplied by
 * AppSharedPreferences, writing each change with a synchronous commit. Temperature and measurement
 * unit are each kept as one boolean, true meaning Celcius or Metric. Language and current app
 * version are read live from the default locale and AppPackage rather than stored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.repository.AppSharedPreferences;

import java.util.Locale;

public class Setting implements ISetting {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;
	private Context context;

	protected static final String KEY_PROFILE_TIMESTAMP = "tsWeatherProfile";
	protected static final String KEY_TEMPERATURE_UNIT = "tempSelectorLeftSelected";
	protected static final String KEY_MEASUREMENT_UNIT = "systemSelectorLeftSelected";
	protected static final String KEY_IS_NEW_INSTALL = "TWNNewInstall";
	protected static final String KEY_LATEST_APPLICATION_VERSION = "latestApplicationVersion";

	protected static final String DEFAULT_TEMPERATURE_UNIT = "f";
	protected static final String DEFAULT_MEASUREMENT_UNIT = "metric";
	protected static final String DEFAULT_LANGUAGE = "en-CA";
	protected static final boolean DEFAULT_IS_NEW_INSTALL = true;
	
	
	public Setting(Context context) {
		// Keeps the application context, so holding this object does not keep a short-lived
		// activity alive.
		this.context = context.getApplicationContext();
		AppSharedPreferences appSharedPreferences = new AppSharedPreferences(context);
		sharedPreferences = appSharedPreferences.getSharedPreferences();
		sharedPreferencesEditor = appSharedPreferences.getEditor();
	}

	@Override
	public long getProfileTimestamp() {
		// Returns 0 when no timestamp has ever been saved.
		return sharedPreferences.getLong(KEY_PROFILE_TIMESTAMP, 0);
	}

	@Override
	public void setProfileTimestamp(long profileTimestamp) {
		sharedPreferencesEditor.putLong(KEY_PROFILE_TIMESTAMP, profileTimestamp);
		// commit writes to disk on the calling thread before returning, so a read right after sees
		// the new value.
		sharedPreferencesEditor.commit();
	}

	@Override
	public String getCurrentLanguage() {
		// Gives the three-letter ISO 639-2 code, such as "eng" for an English locale, not the
		// two-letter "en".
		return Locale.getDefault().getISO3Language();
	}
	
	@Override
	public String getLatestApplicationVersion() {
		// Returns an empty string until a version has been saved.
		return sharedPreferences.getString(KEY_LATEST_APPLICATION_VERSION, "");
	}

	@Override
	public void setLatestApplicationVersion(String latestApplicationVersion) {
		sharedPreferencesEditor.putString(KEY_LATEST_APPLICATION_VERSION, latestApplicationVersion);
		sharedPreferencesEditor.commit();
	}
	
	@Override
	public String getCurrentApplicationVersion() {
		return AppPackage.getAppVersionName(context);
	}
	
	@Override
	public void setTemperature(Temperature temperature) {
		// Any value other than Celcius, including null, stores false and so reads back as
		// Fahrenheit.
		sharedPreferencesEditor.putBoolean(KEY_TEMPERATURE_UNIT, temperature == Temperature.Celcius);
		sharedPreferencesEditor.commit();
	}

	@Override
	public Temperature getTemperature() {
		// A missing key reads as true, so a fresh install reports Celcius.
		return sharedPreferences.getBoolean(KEY_TEMPERATURE_UNIT, true) ? Temperature.Celcius : Temperature.Fahrenheit;
	}

	@Override
	public void setUnit(Unit unit) {
		// Any value other than Metric, including null, stores false and so reads back as Imperial.
		sharedPreferencesEditor.putBoolean(KEY_MEASUREMENT_UNIT, unit == Unit.Metric);
		sharedPreferencesEditor.commit();
	}

	@Override
	public Unit getUnit() {
		return sharedPreferences.getBoolean(KEY_MEASUREMENT_UNIT, true) ? Unit.Metric : Unit.Imperial;
	}
	
	@Override
	public boolean getAndResetNewInstallStatus() {
		// The first call on a fresh install gets the default true and then writes false, so every
		// later call returns false.
		boolean result = sharedPreferences.getBoolean(KEY_IS_NEW_INSTALL, DEFAULT_IS_NEW_INSTALL);
		
		sharedPreferencesEditor.putBoolean(KEY_IS_NEW_INSTALL, false);
		sharedPreferencesEditor.commit();

		return result;
	}
}
