/*
 * Connects a collector and a reporter. trackData first lets the collector gather data
 * asynchronously and then reports what the collector hands back, while every other call goes
 * straight to the reporter.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

import android.app.Activity;

public class Tracking implements ITracking {

	private ITrackingDataCollector collector;
	private ITrackingReporter reporter;
	
	public Tracking(ITrackingDataCollector collector, ITrackingReporter reporter) {
		this.collector = collector;
		this.reporter = reporter;
	}
	
	@Override
	public void trackData(TrackingData data) {
		collector.collect(data, new TrackingDataCollectedCallback() {
			@Override
			public void onDataCollected(TrackingData data) {
				reporter.reportData(data);
			}
		});
	}

	@Override
	public void trackStaticData(TrackingData data) {
		// Static data skips the collector and is reported as given.
		reporter.reportData(data);
	}

	@Override
	public void trackEvent(String eventName, TrackingData data) {
		reporter.reportEvent(eventName, data);
	}

	@Override
	public void trackStart(Activity activity) {
		reporter.reportStart(activity);
	}

	@Override
	public void trackStop(Activity activity) {
		reporter.reportStop(activity);
	}
	
	@Override
	public void trackLink(String url, String linkName) {
		reporter.reportLink(url, linkName);
		
	}
}
