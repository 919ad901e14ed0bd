/*
 * Jackson-bound list of share targets that can be looked up by name.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareConfig {
	@JsonProperty("apps")
	protected List<ShareAppConfig> apps;

	public List<ShareAppConfig> getApps() {
		return apps;
	}
	
	/**
	 * Compares names case-insensitively and returns the first match in list order. It returns null
	 * when the list is null or empty or when no name matches.
	 */
	public ShareAppConfig getAppConfig(String name) {
		
		if (apps != null && !apps.isEmpty()) {
			for (ShareAppConfig config : apps) {
				if (config.getName().equalsIgnoreCase(name)) {
					return config;
				}
			}
		}
		
		return null;
	}
}
