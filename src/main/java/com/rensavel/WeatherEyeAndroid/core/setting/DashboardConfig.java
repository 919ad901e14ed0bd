/*
 * Holds the dashboard layout from JSON: a default list of item names plus optional per-country
 * overrides. The string constants name the items the lists can contain. Each lookup takes the
 * first country entry whose code matches case-insensitively, and falls back to the defaults when
 * none matches.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DashboardConfig {
	
	public static final String NOTIFICATIONS = "notifications";
	public static final String FORECAST = "forecast";
	public static final String MAPS = "maps";
	public static final String NEWS = "news";
	public static final String VIDEO = "video";
	public static final String SPONSORSHIP = "sponsorship";
	public static final String QUICK_HINT = "quickHint";
	public static final String SHARE = "share";
	public static final String FEEDBACK = "feedback";
	public static final String REPORT = "report";
	public static final String FAQ = "faq"; 

	public static final String BTT = "btt";
	
		
	@JsonProperty("defaultItems")
	private List<String> defaultItems;
	
	@JsonProperty("countries")
	private List<DashboardByCountryConfig> countries;
	
	public DashboardConfig() {
	}

	public List<DashboardByCountryConfig> getCountries() {
		return countries;
	}
	
	public List<String> getDefaultItems() {
		return defaultItems;
	}

	/**
	 * A country with an entry uses its own list, even if that list omits items that are in the
	 * defaults. For example, a country code with no entry, or a null code, gets defaultItems.
	 */
	public List<String> getItems(String countryCode) {
		DashboardByCountryConfig dc = getDashboardByCountry(countryCode);
		if (dc == null) {
			return defaultItems;
		} else {
			return dc.getDashboardItems();
		}
	}

	/**
	 * This returns null when the countries list is null or empty or when no code matches.
	 * equalsIgnoreCase never matches a null countryCode.
	 */
	public DashboardByCountryConfig getDashboardByCountry(String countryCode) {
		DashboardByCountryConfig dashboardByCountry = null;

		if (countries != null && !countries.isEmpty()) {
			for (DashboardByCountryConfig config : countries) {
				if (config.getCountryCode().equalsIgnoreCase(countryCode)) {
					dashboardByCountry = config;
					break;
				}
			}
		}
		return dashboardByCountry;
	}
	
	/**
	 * This is true only when the resolved item list contains the "sponsorship" entry.
	 */
	public boolean hasSponsorshipEnabled(String countryCode) {
		return getItems(countryCode).contains(SPONSORSHIP);
	}
	
	/**
	 * This returns false for countries without an entry, whatever the default items contain.
	 */
	public boolean useDefaultSponsorship(String countryCode) {
		DashboardByCountryConfig dc = getDashboardByCountry(countryCode);
		if (dc == null) {
			return false;
		} else {
			return dc.useDefaultSponsorship();
		}			
	}
}
