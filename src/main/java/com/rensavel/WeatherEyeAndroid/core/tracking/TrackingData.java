/*
 * Mutable name-to-value bag for one tracking hit, with put and putAll that can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TrackingData {
	
	private Map<String, Object> dataContainer = new HashMap<String, Object>();
	
	public TrackingData() {
	}
	
	public TrackingData put(String name, Object value) {
		dataContainer.put(name, value);
		
		return this;
	}
	

	public TrackingData putAll(Map<String, Object> additionalData){
		dataContainer.putAll(additionalData);
		
		return this;
	}
	
	public Object get(String name) {
		return dataContainer.get(name);
	}
	
	public boolean contains(String name) {
		return dataContainer.containsKey(name);  
	}
	
	/**
	 * The returned key set is the live view of the backing map, so removals through it change this
	 * object.
	 */
	public Collection<String> getNames() {
		return dataContainer.keySet();
	}
	
	/**
	 * Returns the backing map itself, so edits to it change this TrackingData.
	 */
	public Map<String, Object> toMap() {
		return dataContainer;
	}

}
