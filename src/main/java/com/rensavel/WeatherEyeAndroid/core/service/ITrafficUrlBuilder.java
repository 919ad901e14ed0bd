/*
 * Builds the traffic layer URL from a location and the visible map region.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface ITrafficUrlBuilder {
	String getUrl(LocationModel current, MapVisibleRegion mapVisibleRegion);
}
