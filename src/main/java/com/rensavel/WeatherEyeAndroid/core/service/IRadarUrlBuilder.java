/*
 * Builds a radar layer URL for a radar type, a location and the visible map region.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface IRadarUrlBuilder {
	String getUrl(String radarType, LocationModel current, MapVisibleRegion mapVisibleRegion);
}
