/*
 * Fetches the cloud layer for a location and visible map region, delivering the CloudsLayerModel
 * through a ServiceCallback rather than a return value.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.CloudsLayerModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface ICloudLayerService
{
	void getCloudLayerModel(LocationModel locationModel,
			MapVisibleRegion mapVisibleRegion, ServiceCallback<CloudsLayerModel> callback);
}
