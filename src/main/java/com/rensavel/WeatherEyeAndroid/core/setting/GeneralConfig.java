/*
 * Carries general settings parsed from JSON: the configuration version, the application name, two
 * refresh intervals and a URL for fetching the latest configuration. Field initializers act as
 * defaults, because Jackson overwrites only the fields whose keys appear in the JSON.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GeneralConfig
{
	/**
	 * Version used when the JSON has no version key.
	 */
	protected final static int DEFAULT_CONFIG_VERSION = 0;
	// 60 seconds * 60 minutes * 24 hours
	protected final static int DEFAULT_REFRESH_SEC  = 60 * 60 * 24;
	protected final static String DEFAULT_APP_NAME = "TWNAndroidPhone";
	/**
	 * The default URL holds the brace tokens {appVer} and {cfgVer}; nothing in this class replaces
	 * them.
	 */
	protected final static String DEFAULT_LATEST_URL = "http://config.example/apps/dev/weathereyeandroid2/config.json?appName=TWNAndroidPhone&appVersion={appVer}&configVersion={cfgVer}&format=json";	
		
	@JsonProperty(value = "version")
	protected int configVersion = DEFAULT_CONFIG_VERSION;
	
	@JsonProperty(value = "name")
	protected String applicationName = DEFAULT_APP_NAME;
	
    // config refresh time in second
    @JsonProperty(value = "refreshSec")
    protected int refreshSec = DEFAULT_REFRESH_SEC;

    // intent refresh time in second
    @JsonProperty(value = "intentRefreshSec")
    protected int intentRefreshSec;
    
    @JsonProperty(value = "latest")
	protected String latestURL = DEFAULT_LATEST_URL;
	
	public int getConfigVersion() {
		return configVersion;
	}
	public void setConfigVersion(int configVersion) {
		this.configVersion = configVersion;
	}
	public String getApplicationName() {
		return applicationName;
	}
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	public int getRefreshSec() {
		return refreshSec;
	}
	public void setRefreshSec(int refreshSec) {
		this.refreshSec = refreshSec;
	}
	public String getLatestURL() {
		return latestURL;
	}
	public void setLatestURL(String latestURL) {
		this.latestURL = latestURL;
	}
    /**
     * Returns 0 when the JSON has no intentRefreshSec, because that field has no initializer,
     * unlike refreshSec, which falls back to one day.
     */
    public int getIntentRefreshSec()
    {
        return intentRefreshSec;
    }
    public void setIntentRefreshSec(int intentRefreshSec)
    {
        this.intentRefreshSec = intentRefreshSec;
    }
}
