/*
 * Produces tile URLs by putting the zoom level and tile coordinates into a URL template taken from
 * the traffic model.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.MapOverlayProvider;

import java.net.URL;

public class TrafficOverlayProvider extends MapOverlayProvider {

	protected String baseUrl;

	public TrafficOverlayProvider(int width, int height, String baseUrl) {
		super(width, height);
		this.baseUrl = baseUrl;
	}

	@Override
	public URL getTileUrl(int x, int y, int zoom) {
		// For a template ending in "{Zoom}/{X}/{Y}" with zoom 3, x 4 and y 2, the string ends in
		// "3/4/2".
		String urlString = baseUrl.replace("{Zoom}", String.valueOf(zoom)).replace("{X}", String.valueOf(x)).replace("{Y}", String.valueOf(y));

		URL url = null;
		try {
			// If the string cannot be parsed as a URL, the exception is caught and null is
			// returned.
			url = new URL(urlString);
		} catch (Exception e) {
		}
		return url;
	}
}
