/*
 * Converts between the Maps LatLng type and the app's Position in both directions by copying
 * latitude and longitude, and a null input yields null instead of throwing.
 */
package com.rensavel.WeatherEyeAndroid.core.map.wrapper;

import com.google.android.gms.maps.model.LatLng;
import com.rensavel.WeatherEyeAndroid.core.map.Position;

public class MapWrapperHelper
{
	public static Position toPosition(LatLng latLng)
	{
		Position position = null;
		
		if(latLng != null)
		{
			position = new Position(latLng.latitude, latLng.longitude);
		}
		
		return position;
	}
	
	public static LatLng toLatLng(Position position)
	{
		LatLng latLng = null;
		
		if(position != null)
		{
			latLng = new LatLng(position.getLatitude(), position.getLongitude());
		}
		
		return latLng;
	}
}
