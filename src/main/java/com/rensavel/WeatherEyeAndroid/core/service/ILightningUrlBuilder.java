/*
 * Builds the lightning layer request URL from location, map center and visible region;
 * LightningLayerService sends nothing when it returns null.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface ILightningUrlBuilder {
	String getUrl(LocationModel current, Position mapCenterPosition, MapVisibleRegion mapVisibleRegion);
}
