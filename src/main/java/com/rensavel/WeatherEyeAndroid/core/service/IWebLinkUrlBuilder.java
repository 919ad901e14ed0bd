/*
 * Supplies a web link URL without needing any arguments from the caller.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface IWebLinkUrlBuilder {
	String getUrl();
}
