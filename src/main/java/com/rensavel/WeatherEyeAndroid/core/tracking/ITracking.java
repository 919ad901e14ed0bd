/*
 * Tracking contract covering page data, static data, named events, activity start and stop, and
 * link clicks.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.app.Activity;

public interface ITracking {
	void trackData(TrackingData data); 	
	void trackStaticData(TrackingData data);
	void trackEvent(String eventName, TrackingData data);
	void trackStart(Activity activity);
	void trackStop(Activity activity);
	void trackLink(String url, String linkName);	
}
