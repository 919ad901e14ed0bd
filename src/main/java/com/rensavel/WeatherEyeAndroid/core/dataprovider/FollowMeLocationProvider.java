/*
 * Reports the Follow Me location's place and postal codes when it has a location, and always a
 * Follow Me status label, all under this provider's data name. Metadata is ignored, and the
 * callback runs synchronously.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.FollowMeManager;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import java.util.Map;

public class FollowMeLocationProvider extends PackageDataProvider
{
	private RensavelApplication context;
	
	public FollowMeLocationProvider(RensavelApplication context)
	{
		this.context = context;
	}
	
	@Override
	public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback)
	{
		FollowMeManager followMeManager = context.getFollowMeManager();
		// The location model may be null, in which case only the status field is written.
		LocationModel location = followMeManager.getFollowMeLocation(null).getLocationModel();		
		PackageData data = new PackageData(dataName);
		
		if (location != null)
		{
			data
				.put(DataVariables.LOCATION_PLACE_CODE, location.getPlaceCode())
				.put(DataVariables.LOCATION_POSTAL_CODE, location.getPostalCode());
		}
		
		data.put(DataVariables.USER_IS_FOLLOWME, getIsUserFollowMe(followMeManager.isEnabled()));			
		callback.onDataReady(dataName, data);
	}

	private String getIsUserFollowMe(boolean isFollowMeEnabled)
	{
		return isFollowMeEnabled ? "Active Follow Me Users" : "Non Follow Me Users";
	}
}
