/*
 * Fetches the precipitation layer for a location and visible map region, delivering the
 * PrecipitationsLayerModel through a ServiceCallback instead of returning it.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrecipitationsLayerModel;

public interface IPrecipitationLayerService {
	void getPrecipitationLayerModel(LocationModel locationModel,
			MapVisibleRegion mapVisibleRegion, ServiceCallback<PrecipitationsLayerModel> callback);
}
