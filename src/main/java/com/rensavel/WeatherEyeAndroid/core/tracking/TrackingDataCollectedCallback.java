/*
 * Receives the tracking data once a collector has finished gathering it.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

public interface TrackingDataCollectedCallback  {
	void onDataCollected(TrackingData data);
}
