/*
 * Outcome of a single location sync; Unknown is the starting value.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

public enum SyncLocationResponseType {
	Unknown,
	Success,
	Error
}
