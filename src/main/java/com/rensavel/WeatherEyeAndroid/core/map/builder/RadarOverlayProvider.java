/*
 * Supplies tile URLs for radar overlays by replacing the {QuadKey} placeholder in a base URL
 * template with the quad key for the requested column, row and zoom. Any exception while building
 * the URL yields null.
 */
package com.rensavel.WeatherEyeAndroid.core.map.builder;

import com.rensavel.WeatherEyeAndroid.core.map.MapOverlayProvider;
import com.rensavel.WeatherEyeAndroid.core.map.MapUtil;

import java.net.URL;

public class RadarOverlayProvider extends MapOverlayProvider {

	protected String baseUrl;

	public RadarOverlayProvider(int tileWidth, int tileHeight, String baseUrl) {
		super(tileWidth, tileHeight);
		this.baseUrl = baseUrl;
	}

	@Override
	public URL getTileUrl(int col, int row, int zoomLevel) {
		String quadKey = MapUtil.toQuadKey(col, row, zoomLevel);
		URL url = null;
		try {
			url = new URL(baseUrl.replace("{QuadKey}", quadKey));
		} catch (Exception ignored) { }
		return url;
	}
}
