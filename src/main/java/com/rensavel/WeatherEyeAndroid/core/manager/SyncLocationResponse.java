/*
 * Records the outcome of syncing one location, identified by its search code. It starts as Unknown
 * and hands out its location model only while the type is Success. Both setters return this so
 * calls can be chained.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class SyncLocationResponse {
	private String syncSearchCode;
	private SyncLocationResponseType responseType;
	private LocationModel syncLocationModel;
	
	public SyncLocationResponse(String syncSearchCode) {
		this.syncSearchCode = syncSearchCode;
		this.responseType = SyncLocationResponseType.Unknown;
	}
	
	public String getSyncSearchCode() {
		return syncSearchCode;
	}

	public SyncLocationResponseType getResponseType() {
		return responseType;
	}

	public LocationModel getLocationModel() {
		// A model set with a non-Success type is kept but hidden, and returns null here.
		return (responseType == SyncLocationResponseType.Success ? syncLocationModel : null);
	}	
	
	public SyncLocationResponse setSyncLocationResponse(SyncLocationResponseType responseType, LocationModel syncLocationModel) {
		this.responseType = responseType;
		this.syncLocationModel = syncLocationModel;
		return this;
	}
	
	/**
	 * Changes only the type; any earlier model stays and becomes visible again if the type becomes
	 * Success.
	 */
	public SyncLocationResponse setSyncLocationResponse(SyncLocationResponseType responseType) {
		this.responseType = responseType;
		return this;
	}
}
