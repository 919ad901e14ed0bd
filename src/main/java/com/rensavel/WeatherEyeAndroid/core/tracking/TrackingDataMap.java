/*
 * One named set of source-to-destination mappings; mapping the same source again replaces its
 * destination.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingDataMap {

	private Map<String, String> map = new HashMap<String, String>();
	private String name;

	public TrackingDataMap(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String resolve(String source) {
		return map.containsKey(source) ? map.get(source) : null;
	}

	public TrackingDataMap map(String source, String destination) {
		map.put(source, destination);
		return this;
	}

	/**
	 * Both lists are copies, so editing them does not change the mappings.
	 */
	public List<String> getSources() {
		return new ArrayList<String>(map.keySet());
	}

	public List<String> getDestinations() {
		return new ArrayList<String>(map.values());
	}
}
