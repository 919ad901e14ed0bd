/*
 * Obtains the lightning layer for a location, map center and visible region, delivering the
 * LightningsLayerModel through a ServiceCallback; LightningLayerService implements it with a
 * Volley request.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.map.Position;
import com.rensavel.WeatherEyeAndroid.core.model.LightningsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface ILightningLayerService {
	void getLightningLayerModel(LocationModel current, Position mapCenterPosition, MapVisibleRegion mapVisibleRegion,
			ServiceCallback<LightningsLayerModel> callback);
}
