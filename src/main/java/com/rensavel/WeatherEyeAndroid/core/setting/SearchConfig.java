/*
 * Holds location-search settings from JSON: limits on saved locations and on search input length,
 * two timing values, and the URLs for nearby, follow-me, follow-me PC, text and place-code
 * searches. Initializers supply the limits when keys are missing, while the timing values default
 * to 0 and the URLs to null.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchConfig
{
	/**
	 * Defaults used when the JSON omits a key: at most 10 saved locations, and input of 3 to 50
	 * characters.
	 */
	protected final static int DEFAULT_SAVED_LOCATION_MAX = 10;
	protected final static int DEFAULT_INPUT_CHARACTERS_MIN = 3;
	protected final static int DEFAULT_INPUT_CHARACTERS_MAX = 50;
	
    /**
     * Has no initializer, so it is 0 if expirationTime is absent; the same holds for refreshTime.
     */
    @JsonProperty(value = "expirationTime")
    protected long expirationTime;       
        
    @JsonProperty(value = "refreshTime")
    protected long refreshTime;
    
    @JsonProperty(value = "savedLocationMax")
    protected int savedLocationMax = DEFAULT_SAVED_LOCATION_MAX;

    @JsonProperty(value = "inputCharactersMin")
    protected int inputCharactersMin = DEFAULT_INPUT_CHARACTERS_MIN;
    
    @JsonProperty(value = "inputCharactersMax")
    protected int inputCharactersMax = DEFAULT_INPUT_CHARACTERS_MAX;        
    
    /**
     * Each search URL is returned exactly as parsed or set; this class does no formatting or
     * substitution.
     */
    @JsonProperty(value = "nearbySearchUrl")
    protected String nearbySearchUrl;

    @JsonProperty(value = "followMeSearchUrl")
    protected String followMeSearchUrl;
    
    @JsonProperty(value = "followMePCSearchUrl")
    protected String followMePCSearchUrl;
    
    @JsonProperty(value = "textSearchUrl")
    protected String textSearchUrl;
    
    @JsonProperty(value = "placeCodeSearchUrl")
    protected String placeCodeSearchUrl;

	public long getExpirationTime() {
		return expirationTime;
	}
	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}
	public long getRefreshTime() {
		return refreshTime;
	}
	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}
	public int getSavedLocationMax() {
		return savedLocationMax;
	}
	/**
	 * Setters store values as given, with no range checks, so nothing here keeps savedLocationMax
	 * positive or inputCharactersMin at or below inputCharactersMax.
	 */
	public void setSavedLocationMax(int savedLocationMax)
	{
		this.savedLocationMax = savedLocationMax;
	}
	public int getInputCharactersMin() {
		return inputCharactersMin;
	}
	public void setInputCharactersMin(int inputCharactersMin) {
		this.inputCharactersMin = inputCharactersMin;
	}
	public int getInputCharactersMax() {
		return inputCharactersMax;
	}
	public void setInputCharactersMax(int inputCharactersMax) {
		this.inputCharactersMax = inputCharactersMax;
	}
	public String getNearbySearchUrl() {
		return nearbySearchUrl;
	}
	public void setNearbySearchUrl(String nearbySearchUrl) {
		this.nearbySearchUrl = nearbySearchUrl;
	}
	
    public String getFollowMeSearchUrl() {
        return followMeSearchUrl;
    }
    public void setFollowMeSearchUrl(String followMeSearchUrl) {
        this.followMeSearchUrl = followMeSearchUrl;
    }
    
    public String getFollowMePCSearchUrl() {
        return followMePCSearchUrl;
    }
    public void setFollowMePCSearchUrl(String followMePCSearchUrl) {
        this.followMePCSearchUrl = followMePCSearchUrl;
    }
    
	public String getTextSearchUrl() {
		return textSearchUrl;
	}
	public void setTextSearchUrl(String textSearchUrl) {
		this.textSearchUrl = textSearchUrl;
	}
	
	public String getPlaceCodeSearchUrl() {
		return placeCodeSearchUrl;
	}
	public void setPlaceCodeSearchUrl(String placeCodeSearchUrl) {
		this.placeCodeSearchUrl = placeCodeSearchUrl;
	}

}
