/*
 * Fetches the traffic layer for a location and visible map region, delivering the
 * TrafficLayerModel through a ServiceCallback rather than a return value.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.TrafficLayerModel;

public interface ITrafficLayerService {
	void getTrafficLayerModel(LocationModel locationModel,
			MapVisibleRegion mapVisibleRegion, ServiceCallback<TrafficLayerModel> callback);
}
