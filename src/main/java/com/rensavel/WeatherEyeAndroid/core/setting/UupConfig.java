/*
 * Jackson-bound pair of a URL and a DataMapsConfig, read from the "url" and "uupMaps" keys, with
 * unknown JSON keys ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UupConfig {

	@JsonProperty("url")
	private String url;
	
	@JsonProperty("uupMaps")
	private DataMapsConfig uupMaps;

	public String getUrl() {
		return url;
	}

	public DataMapsConfig getUupMaps() {
		return uupMaps;
	}
}
