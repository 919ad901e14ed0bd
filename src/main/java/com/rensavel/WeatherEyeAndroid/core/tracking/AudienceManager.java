/*
 * Wraps OmnitureAudienceManagement, built from the application's configuration, so callers only
 * see the audience ID string. Constructing it runs the audience setup and signal submission in
 * that class.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;

public class AudienceManager {
	OmnitureAudienceManagement mOmnitureAudienceManagement;

	public AudienceManager(RensavelApplication rensavelApplication) {
		mOmnitureAudienceManagement = new OmnitureAudienceManagement(rensavelApplication,
				rensavelApplication.getConfigurationManager().getConfiguration());
	}
	
	public String getAudienceIds(){
		return mOmnitureAudienceManagement.getAudienceIds();
	}
}
