/*
 * Holds the app configuration as deserialized by Jackson from a JSON document whose top-level
 * sections map to the annotated fields. Unknown properties are ignored. It exposes data URLs,
 * refresh timings, search limits, web links and feature sections through IConfiguration. Search
 * values fall back to defaults when the "LocationSearch" section is absent. Refresh intervals are
 * clamped to a fixed range. Named web links are resolved by a case-insensitive lookup that several
 * methods share.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration implements IConfiguration {
	public static final String CONFIG_FILENAME = "config.json";

	@JsonProperty("Config")
	protected GeneralConfig generalConfig;
	
	@JsonProperty("Data")
	protected DataConfig dataConfig;
	
	@JsonProperty("Uup")
	protected UupConfig uup;

	@JsonProperty("UupWebApi")
	protected UupWebApiConfig uupWebApi;

	@JsonProperty("LocationSearch")
	protected SearchConfig searchConfig;

	@JsonProperty("WebLinks")
	protected List<WebLinkConfig> webLinksConfig;

	@JsonProperty("Tracking")
	protected TrackingConfig tracking;
	
	@JsonProperty("Maps")
	protected MapsConfig maps;

	@JsonProperty("Video")
	protected VideoConfig video;

	@JsonProperty("Share")
	protected ShareConfig share;

	@JsonProperty("GoogleAds")
	protected GoogleAdsConfig googleAds;

	@JsonProperty("Dashboard")
	protected DashboardConfig dashboard;
	
	/**
	 * Bounds in seconds for both refresh getters: 3600 is one hour and 604800 is seven days.
	 */
	protected static final int MIN_REFRESH_SEC = 3600;
	protected static final int MAX_REFRESH_SEC = 604800;
	
	@Override
	public String getConfigurationFilename() {
		return CONFIG_FILENAME;
	}
	
	@Override
	public String getWeatherDataUrl() {
		return dataConfig.getWeatherDataUrl();
	}

	@Override
	public String getNewsDataUrl() {
		return dataConfig.getNewsDataUrl();
	}

	@Override
	public String getVideoDataUrl() {
		return dataConfig.getVideoDataUrl();
	}

	@Override
	public String getProfileDataUrl() {
		return dataConfig.getProfileDataUrl();
	}

	@Override
	public String getPhotoDataUrl() {
		return dataConfig.getPhotoDataUrl();
	}

	@Override
	public String getLocationPhotoDataUrl() {
		return dataConfig.getLocationPhotoDataUrl();
	}

	@Override
	public String getApplicationName() {
		return generalConfig.getApplicationName();
	}


	@Override
	public int getConfigurationVersion() {
		return generalConfig.getConfigVersion();
	}

	/**
	 * A configured value is clamped into [MIN_REFRESH_SEC, MAX_REFRESH_SEC]. For example, 60
	 * becomes 3600, 1000000 becomes 604800 and 7200 is kept.
	 */
	@Override
	public int getConfigurationRefreshSec() {
		int refreshSec = generalConfig.getRefreshSec();

		if (refreshSec < MIN_REFRESH_SEC) {
			refreshSec = MIN_REFRESH_SEC;
		} else if (refreshSec > MAX_REFRESH_SEC) {
			refreshSec = MAX_REFRESH_SEC;
		}

		return refreshSec;
	}
	
	/**
	 * This uses the same clamping as getConfigurationRefreshSec, applied to the intent refresh
	 * value.
	 */
	@Override
	public int getIntentRefreshSec() {
		int refreshSec = generalConfig.getIntentRefreshSec();

		if (refreshSec < MIN_REFRESH_SEC) {
			refreshSec = MIN_REFRESH_SEC;
		} else if (refreshSec > MAX_REFRESH_SEC) {
			refreshSec = MAX_REFRESH_SEC;
		}

		return refreshSec;
	}

	@Override
	public String getConfigurationLatestUrl() {
		return generalConfig.getLatestURL();
	}

	/**
	 * This always returns 0, so the resource version placed in data URLs is always "0".
	 */
	@Override
	public int getResourceVersion() {
		return 0;
	}

	/**
	 * Without a search section this returns 604800, and getRefreshTime returns 86400.
	 */
	@Override
	public long getExpirationTime() {
		long data;
		if (searchConfig != null) {
			data = searchConfig.getExpirationTime();
		} else {
			data = 604800;
		}
		return data;
	}

	@Override
	public long getRefreshTime() {
		long data;
		if (searchConfig != null) {
			data = searchConfig.getRefreshTime();
		} else {
			data = 86400;
		}
		return data;
	}

	/**
	 * The saved-location limit and the input length limits each use the SearchConfig default
	 * constants when the search section is absent.
	 */
	@Override
	public int getMaxSavedLocations() {
		int data;
		if (searchConfig != null) {
			data = searchConfig.getSavedLocationMax();
		} else {
			data = SearchConfig.DEFAULT_SAVED_LOCATION_MAX;
		}
		return data;
	}

	@Override
	public int getMinInputCharacters() {
		int data;
		if (searchConfig != null) {
			data = searchConfig.getInputCharactersMin();
		} else {
			data = SearchConfig.DEFAULT_INPUT_CHARACTERS_MIN;
		}
		return data;
	}

	@Override
	public int getMaxInputCharacters() {
		int data;
		if (searchConfig != null) {
			data = searchConfig.getInputCharactersMax();
		} else {
			data = SearchConfig.DEFAULT_INPUT_CHARACTERS_MAX;
		}
		return data;
	}

	/**
	 * Each search URL getter returns null when the search section is absent.
	 */
	@Override
	public String getFollowMeSearchUrl() {
		String url = null;
		if (searchConfig != null) {
			url = searchConfig.getFollowMeSearchUrl();
		}
		return url;
	}
	
	@Override
	public String getFollowMePCSearchUrl() {
		String url = null;
		if (searchConfig != null) {
			url = searchConfig.getFollowMePCSearchUrl();
		}
		return url;
	}

	@Override
	public String getNearbySearchUrl() {
		String url = null;
		if (searchConfig != null) {
			url = searchConfig.getNearbySearchUrl();
		}
		return url;
	}

	@Override
	public String getTextSearchUrl() {
		String url = null;
		if (searchConfig != null) {
			url = searchConfig.getTextSearchUrl();
		}
		return url;
	}

	@Override
	public String getPlaceCodeSearchUrl() {
		String url = null;
		if (searchConfig != null) {
			url = searchConfig.getPlaceCodeSearchUrl();
		}
		return url;
	}

	@Override
	public String getPrivacyPolicyUrl() {
		return getWebLink("PrivacyPolicy");
	}

	@Override
	public String getFaqUrl() {
		return getWebLink("Faq");
	}

	/**
	 * Locale languages starting with "fr" are normalized to "fr". A source of "RSS" with any
	 * non-French language selects "PssFaqUk". Any other source selects "PssFaqCa" plus the
	 * language, for example "PssFaqCade" for German. A null source, or a link name with no match,
	 * falls back to "PssFaqCaEn".
	 */
	@Override
	public String getPssFaqUrl(String pcSource) {
		String url = null;
		String lang = java.util.Locale.getDefault().getLanguage();
		if (lang.startsWith("fr")) {
			lang = "fr";
		}
		if (pcSource != null) {
			if (pcSource.equalsIgnoreCase("RSS") && !lang.equalsIgnoreCase("fr")) {
				url = getWebLink("PssFaqUk");
			} else {
				url = getWebLink("PssFaqCa" + lang);
			}
		}
		if (StringUtil.isNullOrEmpty(url)) {
			url = getWebLink("PssFaqCaEn");
		}
		return url;
	}

	/**
	 * The link is looked up by the device language, for example "DefaultSponsorship-fr". If that
	 * link is missing or empty, the English link is used.
	 */
	@Override
	public String getDefaultSponsorshipUrl() {
		String url = null;
		String lang = java.util.Locale.getDefault().getLanguage();
		url = getWebLink("DefaultSponsorship-" + lang);

		if (StringUtil.isNullOrEmpty(url)) {
			url = getWebLink("DefaultSponsorship-En");
		}
		return url;
	}

	/**
	 * These section getters return null when the matching JSON section is absent.
	 * ConfigurationValidator depends on several of them being non-null.
	 */
	@Override
	public TrackingConfig getTracking() {
		return tracking;
	}	

	@Override
	public GoogleAdsConfig getGoogleAdsConfig() {
		return googleAds;
	}
	
	@Override
	public UupConfig getUupConfig() {
		return uup; 
	}

	@Override
	public UupWebApiConfig getUupWebApiConfig() {
		return uupWebApi;
	}
	
	@Override
	public MapsConfig getMapsConfig() {
		return maps;
	}
	
	@Override
	public VideoConfig getVideoConfig() {
		return video;
	}
	
	@Override
	public ShareConfig getShareConfig() {
		return share;
	}
	
	@Override
	public DashboardConfig getDashboardConfig() {
		return dashboard;
	}
	
	/**
	 * Returns the value of the first link whose name matches case-insensitively. It returns null
	 * if there are no links or no match.
	 */
	private String getWebLink(String linkName) {
		String url = null;
		if (webLinksConfig != null) {
			for (WebLinkConfig webLinkConfig : webLinksConfig) {
				if (webLinkConfig.getName().equalsIgnoreCase(linkName)) {
					url = webLinkConfig.getValue();
					break;
				}
			}
		}
		return url;
	}
}
