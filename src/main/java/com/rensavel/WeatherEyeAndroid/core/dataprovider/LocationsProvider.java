/*
 * Reports each stored location's codes under numbered field names such as Location1.PlaceCode,
 * which PackageData then prefixes with this provider's data name.
 */
package com.rensavel.WeatherEyeAndroid.core.dataprovider;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.ILocationRepository;

import java.util.List;
import java.util.Map;

public class LocationsProvider extends PackageDataProvider
{
	private ILocationRepository repository;
	private static final String DOT = ".";
	
	public LocationsProvider(ILocationRepository repository)
	{
		this.repository = repository;
	}
	
	@Override
	public void getData(Map<String, Object> metadata, DataProviderCallback<PackageData> callback)
	{
		List<LocationModel> locations = repository.getLocations();
		
		PackageData data = new PackageData(dataName);
		
		// A null list yields an empty package, which is still delivered.
		if (locations != null)
		{
			// The index counts null entries too, so numbers match list positions. With a null
			// second entry, Location1 and Location3 are written and Location2 is absent.
			for (int i = 0; i < locations.size(); i++)
			{
				LocationModel location = locations.get(i);
			
				if (location != null)
				{
					data
						.put(buildFieldName(i + 1, DataVariables.LOCATION, DataVariables.LOCATION_PLACE_CODE), location.getPlaceCode())
						.put(buildFieldName(i + 1, DataVariables.LOCATION, DataVariables.LOCATION_POSTAL_CODE), location.getPostalCode())
						.put(buildFieldName(i + 1, DataVariables.LOCATION, DataVariables.LOCATION_PROV_CODE), location.getProvCode())
						.put(buildFieldName(i + 1, DataVariables.LOCATION, DataVariables.LOCATION_STATE), location.getProvCode())
						.put(buildFieldName(i + 1, DataVariables.LOCATION, DataVariables.LOCATION_COUNTRY_CODE), location.getCountryCode());
				}
			}
		}
		
		callback.onDataReady(dataName, data);
	}
	
	private String buildFieldName(int index, String packageName, String fieldName)
	{
		// For index 2 and PostalCode this gives Location2.PostalCode.
		return packageName + index + DOT + fieldName;
	}

}
