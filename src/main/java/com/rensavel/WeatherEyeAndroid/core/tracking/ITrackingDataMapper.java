/*
 * Groups source-to-destination name mappings into named TrackingDataMap sets that can be resolved
 * by name.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import java.util.List;

public interface ITrackingDataMapper {
	TrackingDataMap resolve(String name);
	
	ITrackingDataMapper map(String source, String destination);
	
	List<String> getSources();
	
	List<String> getDestinations();
}
