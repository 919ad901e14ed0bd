/*
 * Fluent builder that fills one menu item model; each add method sets one field on the same
 * instance and returns the builder for chaining.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import com.rensavel.WeatherEyeAndroid.tv.app.command.ContextAwareCommand;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuItemModel;

public class SettingsItemModelBuilder {
	
	SettingsMenuItemModel model;
	
	public SettingsItemModelBuilder(){
		model = new SettingsMenuItemModel();
	}
	
	/**
	 * Returns the builder's own instance rather than a copy, so add calls made after build still
	 * change the returned item; use one builder per item.
	 */
	public SettingsMenuItemModel build() {
		return model;
	}

	public SettingsItemModelBuilder addTitle(String title) {
		model.setItemLabel(title);
		return this;
	}

	public SettingsItemModelBuilder addSubtitle(String subtitle) {
		model.setItemSubtitle(subtitle);
		return this;
	}

	public SettingsItemModelBuilder addCommand(ContextAwareCommand contextAwareCommand) {
		model.setItemCommand(contextAwareCommand);
		return this;
	}

	public SettingsItemModelBuilder addExtraText(String extraText) {
		model.setExtraText(extraText);
		return this;
	}

	public SettingsItemModelBuilder addImage(Integer imageId) {
		model.setImageViewCode(imageId);
		return this;
	}

}
