/*
 * Registers the user with the audience manager library and reads back the audience segments
 * assigned to them. When there is a tracking configuration and a stored user setting, the
 * constructor configures the library with the audience server and sets the data-provider ID and
 * the user's UupId. It then submits an empty trait signal whose callback only logs the result.
 * getAudienceIds later reads the visitor profile from the library and returns the part of its
 * aam_dfp value after the first '='.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.content.Context;

import com.adobe.adms.audiencemanager.ADMS_AudienceManager;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.repository.UserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.core.setting.TrackingConfig;

import java.util.HashMap;

public class OmnitureAudienceManagement {

	public OmnitureAudienceManagement(Context context, IConfiguration configuration) {
		
		TrackingConfig trackingConfig = null;
		
		if(configuration != null){
			trackingConfig = configuration.getTracking();
		}
		
		if (trackingConfig != null) {
			UserSettingRepository mUserSettingRepo = new UserSettingRepository(context);
			UserSettingModel userSetting = null;
			
			if(mUserSettingRepo != null)
				userSetting = mUserSettingRepo.getUserSetting();
			
			// Without a stored user setting, the library is not configured here and no signal is
			// sent.
			if (userSetting != null)
			{
				ADMS_AudienceManager.ConfigureAudienceManager(trackingConfig.getAudienceServer(), context);
				ADMS_AudienceManager.SetDpidAndDpuuid(trackingConfig.getAudienceID(),userSetting.getUupId());
				ADMS_AudienceManager.SetDebugLogging(LogManager.getInstance().isDebug());
		
				ADMS_AudienceManager.AudienceManagerCallback<HashMap> callback = new ADMS_AudienceManager.AudienceManagerCallback<HashMap>() {
		
					@Override
					public void call(HashMap hashmap) {
						String audiences = null;
						if (hashmap != null)
							audiences = (String) hashmap.get("aam_dfp");
						if (audiences != null && audiences.length() > 0) {
							LogManager.getInstance().logDebug("AudienceManager","Audience ids="+audiences);
						}
					}
				};
		
				HashMap<String, String> traits = new HashMap<String, String>();
				ADMS_AudienceManager.SubmitSignal(traits, callback);
			}
		}

	}
	
	public String getAudienceIds()
	{
		
		HashMap visitorProfile=null;
		try
		{
			visitorProfile = ADMS_AudienceManager.GetVisitorProfile();
		}
		catch(Exception ex){
			// A failed profile read only logs an error; visitorProfile stays null and the method
			// returns "".
			LogManager.getInstance().logError("AudienceManager", "Failed to retrieve profile");
		}
		
		String audiences = null;
		if(visitorProfile != null){
			audiences = (String) visitorProfile.get("aam_dfp");
		}
		
		// Only the text after the first '=' is kept, so "seg=123,456" becomes "123,456". A value
		// with no '=', one starting with '=' such as "=x", or one ending in '=' such as "seg=" all
		// give "".
		if (audiences != null && audiences.length() > 0) {
			int index = audiences.indexOf('=');
			if(index>0 && index+1<audiences.length()){
				audiences = audiences.substring(index + 1, audiences.length());
			}
			else
				audiences= "";
		}
		else
			audiences= "";
		return audiences;
		
	}
}
