/*
 * Lets a running task poll whether its work has been canceled.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface ICancelable {
	boolean isCanceled();
}
