/*
 * Holds one process-wide ITracking built from the configuration and exposes its calls as static
 * methods. configure must run before any other method; until then tracking is null and every call
 * throws NullPointerException. Calling configure again replaces the instance.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.app.Activity;
import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class TrackingManager {
	private static ITracking tracking = null;

	public static void configure(Context context, IConfiguration configuration) {
		ITrackingConfigurator configurator = new OmnitureConfigurator(context, configuration);
		// The collector and reporter come from the same configurator, so they share one tracking
		// configuration.
		tracking = new Tracking(configurator.configureCollector(), configurator.configureReporter());
	}

	public static void trackData(TrackingData data){
		tracking.trackData(data);
	}
	
	public static void trackStaticData(TrackingData data){
		tracking.trackStaticData(data);
	}
	

	public static void trackEvent(String eventName, TrackingData data){
		tracking.trackEvent(eventName, data);
	}
	
	public static void trackStart(Activity activity){
		tracking.trackStart(activity);
	}
	
	public static void trackStop(Activity activity){
		tracking.trackStop(activity);
	}

	public static void trackLink(String url, String linkName) {
		tracking.trackLink(url,linkName);
	}


}
