/*
 * Declares operations on saved LocationModel entries: add, update, move to a new index, remove,
 * replace in bulk, list sorted or unsorted, test for any entry, and find an index by search code.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import java.util.List;

public interface ILocationRepository {
	void addLocation(LocationModel location);
	void updateLocation(LocationModel location);
	void updateLocationIndex(LocationModel location, int newIndex);
	void removeLocation(LocationModel location);
	void updateLocations(List<LocationModel> locations);
	List<LocationModel> getLocations();
	List<LocationModel> getUnsortedLocations();
	boolean hasLocation(); 
	int getIndexBySearchCode(String searchCode);
}
