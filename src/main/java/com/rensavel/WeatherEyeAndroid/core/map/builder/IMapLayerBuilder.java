/*
 * Contract for building a map layer and removing it: buildLayer reports the finished IMapLayer or
 * a ServiceError through LayerBuilderCallback instead of a return value, and destroyLayer takes
 * the layer to remove.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.LayerParameters;
import com.rensavel.WeatherEyeAndroid.core.map.component.IMapLayer;
import com.rensavel.WeatherEyeAndroid.core.service.ServiceError;

/**
 * Classes implementing this interface build and destroy a map layer.
 */

public interface IMapLayerBuilder {

	void buildLayer(LayerParameters params, IMap map, LayerBuilderCallback callback);

	void destroyLayer(IMap map, IMapLayer layer);

	interface LayerBuilderCallback {
		void onLayerBuilt(IMapLayer layer);

		void onError(ServiceError cause);
	}
}
