/*
 * Reports the place and postal codes of one home location under this provider's data name,
 * answering synchronously and ignoring metadata. If neither Follow Me nor the repository yields a
 * location, an empty package is still delivered so a waiting collection can finish.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.FollowMeManager;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;

import java.util.List;
import java.util.Map;

public class HomeLocationProvider extends PackageDataProvider
{
	private RensavelApplication context;
	private ILocationRepository repository;
	
	public HomeLocationProvider(RensavelApplication context, ILocationRepository repository)
	{
		this.context = context;
		this.repository = repository;
	}
	
	@Override
	public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback)
	{
		//We define the home location with the following priority:
		//1. First dynamic location (i.e. Follow Me)
		//2. First Location in the Location Manager	
		
		LocationModel location = getHomeLocation();
		
		PackageData data = new PackageData(dataName);	
		
		if (location != null)
		{
			String postalCode = location.getPostalCode();
			String placeCode = location.getPlaceCode();
			
			data
				.put(DataVariables.LOCATION_PLACE_CODE, placeCode)
				.put(DataVariables.LOCATION_POSTAL_CODE, postalCode);
		}
		
		callback.onDataReady(dataName, data);
	}

	private LocationModel getHomeLocation()
	{
		LocationModel locationModel = getFollowMeLocation();

		if(locationModel == null)
		{
			locationModel = getManualLocation();
		}
		
		return locationModel;
	}
	
	private LocationModel getManualLocation()
	{
		List<LocationModel> locations = repository.getLocations();
		// Expects the repository to return a list, empty when none are stored; the first entry
		// wins.
		return locations.size() > 0 ? locations.get(0) : null; 
	}
	
	private LocationModel getFollowMeLocation()
	{
		FollowMeManager followMeManager = context.getFollowMeManager();
		// A null location model here is what sends getHomeLocation on to the repository.
		return followMeManager.getFollowMeLocation(null).getLocationModel();
	}
}
