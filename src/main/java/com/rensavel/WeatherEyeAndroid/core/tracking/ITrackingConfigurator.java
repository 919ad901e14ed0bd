/*
 * Supplies the paired collector and reporter that a Tracking instance needs.
 */
package com.rensavel.WeatherEyeAndroid.core.tracking;

public interface ITrackingConfigurator {
	ITrackingDataCollector configureCollector();
	ITrackingReporter configureReporter();
}
