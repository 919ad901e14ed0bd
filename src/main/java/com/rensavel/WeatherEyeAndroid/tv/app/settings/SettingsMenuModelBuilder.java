/*
 * Fluent builder for a menu model, used for both top-level menus and submenus. Each setter
 * overwrites the value of an earlier call, while addItem hands each item on to the model's
 * addMenuItem.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.settings;

import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuItemModel;
import com.rensavel.WeatherEyeAndroid.tv.app.model.SettingsMenuModel;

public class SettingsMenuModelBuilder {
	
	SettingsMenuModel model;
	
	public SettingsMenuModelBuilder(){
		model = new SettingsMenuModel();
	}
	
	/**
	 * Returns the model being built, not a copy, so later add calls keep changing it.
	 */
	public SettingsMenuModel build() {
		return this.model;
	}

	public SettingsMenuModelBuilder addTitle(String title) {
		model.setMenuTitle(title);
		return this;		
	}

	public SettingsMenuModelBuilder addIcon( Integer iconId) {
		model.setMenuIconID(iconId);
		return this;
		
	}

	public SettingsMenuModelBuilder addBrief(String brief) {
		model.setMenuBrief(brief);
		return this;
	}

	public SettingsMenuModelBuilder addDrawerWidth(Integer drawerWidth) {
		model.setDrawerWidth(drawerWidth);
		return this;
	}
	
	public SettingsMenuModelBuilder addType(SettingsMenuModel.SettingType type) {
		model.setSettingType(type);
		return this;
	}

	public SettingsMenuModelBuilder addBannerImage(Integer bannerImageId) {
		model.setMenuBannerImageID(bannerImageId);
		return this;
	}

	public SettingsMenuModelBuilder addTrackingSubproduct(String trackingSubproduct) {
		model.setTrackingSubProduct(trackingSubproduct);
		return this;
	}
	
	/**
	 * Items are handed to the model in the order of the calls, which is the order the chained
	 * builders list them.
	 */
	public SettingsMenuModelBuilder addItem(SettingsMenuItemModel itemModel){
		model.addMenuItem(itemModel);
		return this;
	}
	
}
