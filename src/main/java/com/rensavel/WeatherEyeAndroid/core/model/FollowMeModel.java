/*
 * Holds follow-me tracking state: an error flag, the last latitude and longitude, two timestamps
 * and a location. It has no JsonProperty annotations, so Jackson binds it through its public
 * accessors. The location therefore appears under the name followMeLocation, not locationModel.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowMeModel 
{
    private boolean isFollowMeError;
    private double lastLatitude;
    private double lastLongitude;
    private long lastIntentReset;
    private long lastPositionTime;
    /**
     * Package-private, so code in this package can reach it directly as well as through
     * getFollowMeLocation and setFollowMeLocation. It is null until set.
     */
    LocationModel locationModel;
    
	public LocationModel getFollowMeLocation() {
		return locationModel;
	}

	public void setFollowMeLocation(LocationModel location) {
		this.locationModel = location;
	}

	public boolean isFollowMeError() {
		return isFollowMeError;
	}

	public void setFollowMeError(boolean isFollowMeError) {
		this.isFollowMeError = isFollowMeError;
	}

	public double getLastLatitude() {
		return lastLatitude;
	}

	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}

	public double getLastLongitude() {
		return lastLongitude;
	}

	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}

	public long getLastIntentReset() {
		return lastIntentReset;
	}

	public void setLastIntentReset(long lastIntentReset) {
		this.lastIntentReset = lastIntentReset;
	}

	public long getLastPositionTime() {
		return lastPositionTime;
	}

	public void setLastPositionTime(long lastPositionTime) {
		this.lastPositionTime = lastPositionTime;
	}
    
}
