/*
 * Static entry points that each return a new builder: one for the whole settings model, one for a
 * menu, and one for a menu item.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

public final class SettingsBuilderFactory {
	
	private SettingsBuilderFactory() { }
	
	public static SettingsModelBuilder createSettingsModelBuilder(){
		return new SettingsModelBuilder();
	}	
	
	public static SettingsMenuModelBuilder createMenuModelBuilder(){
		return new SettingsMenuModelBuilder();
	}	
	
	public static SettingsItemModelBuilder createMenuItemModelBuilder(){
		return new SettingsItemModelBuilder();
	}
}
