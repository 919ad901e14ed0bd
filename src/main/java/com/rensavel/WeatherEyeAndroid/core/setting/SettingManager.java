/*
 * Creates one Setting from a context when constructed and always returns that same instance.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import android.content.Context;

public class SettingManager {
	
	protected Setting setting;

	public SettingManager(Context context) {
		setting = new Setting(context);
	}
	
	public Setting getSetting() {
		return setting;
	}
}
