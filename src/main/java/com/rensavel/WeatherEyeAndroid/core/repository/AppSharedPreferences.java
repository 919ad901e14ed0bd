/*
 * Opens a private SharedPreferences file, using the default name unless another one is given, and
 * keeps it together with a single Editor.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {
	protected static final String PREFERENCES_NAME = "TWNPreferences";

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sharedPreferencesEditor;

	public AppSharedPreferences(Context context) {
		this(context, PREFERENCES_NAME);
	}

	public AppSharedPreferences(Context context, String preferencesName) {
		sharedPreferences = context.getSharedPreferences(preferencesName,
				Context.MODE_PRIVATE);	
		// The editor is created once and every getEditor call returns it, so a put and a later
		// commit made through separate getEditor calls act on the same pending changes.
		sharedPreferencesEditor = sharedPreferences.edit();
	}

	public SharedPreferences.Editor getEditor() {
		return sharedPreferencesEditor;
	}

	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

}
