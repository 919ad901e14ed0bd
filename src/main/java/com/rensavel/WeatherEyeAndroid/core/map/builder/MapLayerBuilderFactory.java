package com.rensavel.WeatherEyeAndroid.core.map.builder;

import java.util.HashMap;
import java.util.Map;

/**
 * Map Layer Factory is returning a IMapLayerBuilder registered for a layer id.
 */
public class MapLayerBuilderFactory {

	/**
	 * Keyed by layer type id; registering the same id again replaces the earlier builder.
	 */
	private Map<Integer, IMapLayerBuilder> container = new HashMap<Integer, IMapLayerBuilder>();

	/**
	 * Gets IMapLayerBuilder instance registered with LayerType
	 *
	 * @param layerType to get builder for
	 * @return IMapLayerBuilder can be null if not registered.
	 */
	public IMapLayerBuilder getBuilder(int layerType) {
		// Returns null both for an unregistered id and for one registered with a null builder.
		if(container.containsKey(layerType)) {
			return container.get(layerType);
		}
		return null;
	}

	/**
	 * Register a <code>IMapLayerBuilder</code> instance to builds <code>LayerType</code> layers
	 *
	 * @param layerType id the builder is registered under
	 * @param layerBuilder builder to register
	 * @return MapLayerBuilderFactory
	 */
	public MapLayerBuilderFactory register(int layerType, IMapLayerBuilder layerBuilder) {
		container.put(layerType, layerBuilder);
		return this;
	}
}
