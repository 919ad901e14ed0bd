/*
 * Builds the lightning layer URL by reusing the template substitution of MapsUrlBuilder with the
 * lightning base URL from configuration, then fills the {Position} placeholder with the map
 * center.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class LightningUrlBuilder extends MapsUrlBuilder implements ILightningUrlBuilder 
{	
	public LightningUrlBuilder(Context context,
			IConfiguration configuration, IUserSettingRepository userSettingRepository)
	{
		super(context, configuration, userSettingRepository);
	}

	@Override
	public String getUrl(LocationModel current, Position mapCenterPosition, MapVisibleRegion mapVisibleRegion)
	{
		// An empty data type is passed, and {Position} is replaced last; for example, a center at
		// latitude 47.5 and longitude 19.25 yields "47.5,19.25".
		return super.getUrl("", current, mapVisibleRegion)
				.replace("{Position}", getPosition(mapCenterPosition));
	}
	
	@Override
	protected String getBaseUrl()
	{
		return configuration.getMapsConfig().getLightningLayerUrl();
	}
	
	// Lightning Tiles
	private String getPosition(Position mapCenterPosition)
	{
		// A null center replaces the placeholder with an empty string instead of failing.
		String latLon = "";
		if (mapCenterPosition != null)
		{
			latLon = mapCenterPosition.getLatitude()
					+ "," + mapCenterPosition.getLongitude();
		}
		return latLon;
	}
}
