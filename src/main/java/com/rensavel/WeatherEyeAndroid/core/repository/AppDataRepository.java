/*
 * Stores one object of type T as a JSON string under a single key in the app's shared preferences.
 * It reads the object back through JsonUtils, and it overwrites or removes the entry on write.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;

public class AppDataRepository<T> {
	
	private final static String EMPTY_STRING = "";
	private final Class<T> classOfT;
	private final AppSharedPreferences appSharedPreferences;
	private final String keyName;
	
	/**
	 * The key defaults to the class's simple name, so two repositories built for the same class
	 * share one stored entry.
	 */
	public AppDataRepository(Context context, Class<T> classOfT) {
		this(context, classOfT, classOfT.getSimpleName());
	}
	
	public AppDataRepository(Context context, Class<T> classOfT, String keyName) {
		this.classOfT = classOfT;
		appSharedPreferences = new AppSharedPreferences(context);
		this.keyName = keyName;
	}
	
	/**
	 * Any exception while reading or parsing yields null instead of propagating.
	 */
	public T getData() {
		T data = null;
		try {
			SharedPreferences sharedPreferences = appSharedPreferences.getSharedPreferences();
			String dataString = sharedPreferences.getString(keyName, EMPTY_STRING);
			data = JsonUtils.stringToClass(dataString, classOfT);
		} catch (Exception ex) {
			data = null;
		}
		
		return data;
	}
	
	/**
	 * A null argument is ignored, so removeData is the only way to clear the entry; commit writes
	 * synchronously.
	 */
	public void addData(T data) {
		if (data != null) {
			String dataString = JsonUtils.classToString(data);
			appSharedPreferences.getEditor().putString(keyName, dataString);
			appSharedPreferences.getEditor().commit();
		}
	}
	
	public void updateData(T data) {
		addData(data);
	}
	
	public void removeData() {
		appSharedPreferences.getEditor().remove(keyName);
		appSharedPreferences.getEditor().commit();
	}
}
