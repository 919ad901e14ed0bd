/*
 * Jackson-bound video settings: a video URL, a gallery string and a nested PrerollAdConfig, each
 * read-only after mapping. The private fields are filled through their annotations, and unknown
 * JSON keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoConfig {

	/*
	 * url
	 */
	@JsonProperty("url")
	private String url;

	public String getUrl() {
		return url;
	}

	/*
	 * gallery
	 */
	@JsonProperty("gallery")
	private String gallery;

	public String getGallery() {
		return gallery;
	}

	/*
	 * PrerollAd
	 */
	@JsonProperty("prerollAd")
	private PrerollAdConfig prerollAd;

	public PrerollAdConfig getPrerollAd() {
		return prerollAd;
	}
}
