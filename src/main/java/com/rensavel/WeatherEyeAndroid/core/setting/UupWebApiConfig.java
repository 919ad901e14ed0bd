/*
 * Holds a base URL mapped from "baseUrl". It has no @JsonIgnoreProperties, so unknown keys follow
 * the mapper's own setting.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UupWebApiConfig {

	@JsonProperty("baseUrl")
	protected String baseUrl;
	
	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
