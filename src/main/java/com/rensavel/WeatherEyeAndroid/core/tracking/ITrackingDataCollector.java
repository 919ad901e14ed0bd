/*
 * Gathers tracking data asynchronously and hands the result to a callback.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

public interface ITrackingDataCollector {
	
	void collect(TrackingDataCollectedCallback callback);
	
	void collect(TrackingData data, TrackingDataCollectedCallback callback);
}
