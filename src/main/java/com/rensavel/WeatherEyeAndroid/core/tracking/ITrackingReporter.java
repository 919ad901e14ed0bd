/*
 * Sends already assembled tracking data, events, activity lifecycle calls and link clicks to an
 * analytics back end.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.app.Activity;

public interface ITrackingReporter {
	void reportData(TrackingData data);	
	void reportEvent(String eventName, TrackingData data);
	void reportStart(Activity activity);
	void reportStop(Activity activity);
	void reportLink(String url, String linkName);
}
