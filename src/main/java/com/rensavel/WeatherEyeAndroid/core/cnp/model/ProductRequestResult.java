/*
 * Top-level reply of a product request: a platform name and a list of per-platform catalogs, each
 * holding culture, products and bundles. Unknown keys are ignored, and getPlatformsInformation
 * returns null when the key was absent.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProductRequestResult {

	@JsonProperty("Platform")
	String platform;
	
	@JsonProperty("PlatformsInformation")
	List<PlatformInformation> platformsInformation;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public List<PlatformInformation> getPlatformsInformation() {
		return platformsInformation;
	}

	public void setPlatformsInformation(
			List<PlatformInformation> platformsInformation) {
		this.platformsInformation = platformsInformation;
	}
}
