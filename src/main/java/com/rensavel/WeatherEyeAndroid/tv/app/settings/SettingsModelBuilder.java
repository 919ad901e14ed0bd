/*
 * Fluent builder for the top-level settings model that holds the grand title and the menus passed
 * to addMenu; build returns the same instance it filled.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsModel;

public class SettingsModelBuilder {
	
	SettingsModel model;
	
	public SettingsModelBuilder(){
		model = new SettingsModel();
	}
	
	public SettingsModel build() {
		return model;
	}

	public SettingsModelBuilder addGrandTitle(String grandTitle) {
		model.setGrandTitle(grandTitle);
		return this;
	}

	public SettingsModelBuilder addMenu(SettingsMenuModel menu) {
		model.addMenuModel(menu);
		return this;
	}
}
