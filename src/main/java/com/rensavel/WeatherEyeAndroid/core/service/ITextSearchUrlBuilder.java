/*
 * Builds a search request URL from free text the user entered.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface ITextSearchUrlBuilder {
	String getUrl(String text);
}
