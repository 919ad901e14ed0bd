/*
 * Stores metadata for a component in two independent ways: one untyped value, and a map from
 * integer keys to values that is created on first use.
 */
package com.rensavel.WeatherEyeAndroid.core.map.component;

import java.util.HashMap;
import java.util.Map;

/**
 * Base abstract class for components
 * 
 *
 */
public abstract class MapComponent implements IMapComponent {

	protected Object metadata;
	protected Map<Integer, Object> metadataContainer;
	
	/**
	 * Creates the map the first time it is asked for, so reading a key before any write also
	 * allocates an empty HashMap.
	 */
	protected Map<Integer, Object> getMetadataContainer() {
		if (metadataContainer == null) {
			metadataContainer = new HashMap<Integer, Object>();
		}
		return metadataContainer;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent#setMetadata(java.lang.Object)
	 */
	@Override
	public void setMetadata(Object metadata) {
		this.metadata = metadata;
	}

	/*
	 * (non-Javadoc)
	 * @see com.rensavel.WeatherEyeAndroid.core.map.component.IMapComponent#setMetadata(int, java.lang.Object)
	 */
	@Override
	public void setMetadata(int key, Object metadata) {
		getMetadataContainer().put(key, metadata);
	}

	@Override
	public Object getMetadata() {
		return metadata;
	}

	@Override
	public Object getMetadata(int key) {
		// A missing key and a key stored with a null value both return null.
		return getMetadataContainer().containsKey(key) ? getMetadataContainer().get(key) : null;
	}
}
