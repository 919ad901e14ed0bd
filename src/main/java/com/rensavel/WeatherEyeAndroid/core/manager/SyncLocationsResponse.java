/*
 * Collects per-location sync results keyed by search code. Adding a result whose code is already
 * present replaces the earlier one, so the count is the number of distinct codes. Lookups by an
 * unknown code return null. The full list is a new copy each time, in HashMap order rather than
 * insertion order.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncLocationsResponse {
	private Map<String, SyncLocationResponse> syncLocationResponseMap = new HashMap<String, SyncLocationResponse>();
	
	public void addSyncLocationResponse(SyncLocationResponse syncLocationResponse) {
		syncLocationResponseMap.put(syncLocationResponse.getSyncSearchCode(), syncLocationResponse);
	}
	
	public int getSyncLocationCount() {
		return syncLocationResponseMap.size();
	}
	
	public SyncLocationResponse getSyncLocationResponse(String searchCode) {
		return syncLocationResponseMap.get(searchCode);
	}
	
	public List<SyncLocationResponse> getSyncLocationResponses() {
    	List<SyncLocationResponse> outOfSyncResponseList = new ArrayList<SyncLocationResponse>();

        // Get Collection of values contained in HashMap
        Collection<SyncLocationResponse> collection = syncLocationResponseMap.values();
            
        // Copy the values into the list
		outOfSyncResponseList.addAll(collection);
               	
		return outOfSyncResponseList;
	}
}
