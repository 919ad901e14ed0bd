/*
 * Top-level settings container holding a grand title and an ordered list of menu models.
 * addMenuModel appends to the list, and getAllMenuModels returns that same Vector, so callers see
 * and can change the stored menus directly. The title starts as an empty string and becomes null
 * only if null is passed to setGrandTitle.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import java.io.Serializable;
import java.util.Vector;

public class SettingsModel implements Serializable{

	/******************************************************************
	 * Attributes
	 ******************************************************************/
	private String settingsGrandTitle = "";
	
	private Vector<SettingsMenuModel> settingsMenuModels = new Vector<SettingsMenuModel>();

	/******************************************************************
	 * Constructor
	 ******************************************************************/
	public SettingsModel() {
		super();
	}


	// public accessors
	public final String getGrandTitle() {
		return settingsGrandTitle;
	}

	public final void setGrandTitle(String grandTitle) {
	    settingsGrandTitle = grandTitle;
	}	

	public final void addMenuModel(SettingsMenuModel settingsMenuModel){
	    this.settingsMenuModels.add(settingsMenuModel);
	}

    public final Vector<SettingsMenuModel> getAllMenuModels(){
        return settingsMenuModels;
    }
}
