/*
 * Builds a search request URL from a latitude and longitude.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface IPositionSearchUrlBuilder
{
	String getUrl(Double latitude, Double longitude);
}
