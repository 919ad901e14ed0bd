/*
 * Maps one country code to its dashboard item names and to whether the default sponsorship
 * applies, as deserialized by Jackson. Unknown properties are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DashboardByCountryConfig {
		
	@JsonProperty("countryCode")
	private String countryCode; 
	
	@JsonProperty("dashboardItems")
	private List<String> dashboardItems;
	
	/**
	 * This is false when the JSON omits it, because that is the Java default for boolean fields.
	 */
	@JsonProperty("useDefaultSponsorship")
	private boolean useDefaultSponsorship;
	
	public DashboardByCountryConfig() {
	}

	public String getCountryCode() {
		return countryCode;
	}

	public List<String> getDashboardItems() {
		return dashboardItems;
	}
	
	/**
	 * DashboardConfig reads this flag when it finds a country entry.
	 */
	public boolean useDefaultSponsorship() {
		return useDefaultSponsorship;
	}
}
