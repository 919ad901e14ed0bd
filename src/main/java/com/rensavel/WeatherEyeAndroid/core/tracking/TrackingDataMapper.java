/*
 * Groups mappings by the part of the source name before the first dot and keeps one
 * TrackingDataMap per group. For example, mapping "weather.temp" and "weather.wind" puts both into
 * the map named "weather", and resolve("weather") returns it.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackingDataMapper implements ITrackingDataMapper {

	private Map<String, TrackingDataMap> tracking;

	public TrackingDataMapper() {
		tracking = new HashMap<String, TrackingDataMap>();

	}

	public TrackingDataMap resolve(String name) {
		return tracking.containsKey(name) ? tracking.get(name) : null;
	}

	public ITrackingDataMapper map(String source, String destination) {
		String rootName = getRoot(source);

		if (tracking.containsKey(rootName)) {
			tracking.get(rootName).map(source, destination);
		} else {
			tracking.put(rootName, new TrackingDataMap(rootName).map(source, destination));
		}

		return this;
	}

	/**
	 * The sources listed here are group names, not the full source keys.
	 */
	public List<String> getSources() {
		return new ArrayList<String>(tracking.keySet());
	}

	public List<String> getDestinations() {
		List<String> destinations = new ArrayList<String>();

		for (TrackingDataMap map : tracking.values()) {
			destinations.addAll(map.getDestinations());
		}

		return destinations;
	}

	private String getRoot(String name) {
		String[] parts = name.split("\\.");

		// A name with no dot, such as "city", is its own root. A name made only of dots, such as
		// ".", splits into no parts and is also kept whole.
		return parts.length > 0 ? parts[0] : name;
	}
}
