/*
 * Builds a URL from a suffix and the current location.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public interface IUrlBuilder {
	String getUrl(String urlSuffix, LocationModel current);
}
