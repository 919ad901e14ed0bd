/*
 * Holds six endpoint URL strings that Jackson reads from a JSON configuration. Each field is bound
 * to the JSON key of the same name. Each field has a plain getter and setter, so code can also
 * change the values after parsing.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys that match no field are skipped, so the whole parse does not fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataConfig
{
    /**
     * If a key is missing from the JSON, its field stays null, because no field here has an
     * initializer.
     */
    @JsonProperty(value = "weatherDataUrl")
	protected String weatherDataUrl;
    
    @JsonProperty(value = "newsDataUrl")
    protected String newsDataUrl;
    
    @JsonProperty(value = "videoDataUrl")
    protected String videoDataUrl;
    
    @JsonProperty(value = "profileDataUrl")
    protected String profileDataUrl;
    
    @JsonProperty(value = "photoDataUrl")
    protected String photoDataUrl;
    
    @JsonProperty(value = "locationPhotoDataUrl")
    protected String locationPhotoDataUrl;
    
    /**
     * Getters return the parsed or last set value unchanged.
     */
    public String getWeatherDataUrl() 
    {
		return weatherDataUrl;
	}
		
	public void setWeatherDataUrl(String weatherDataUrl)
	{
		this.weatherDataUrl = weatherDataUrl;	
	}

	public String getNewsDataUrl()
	{
	    return newsDataUrl;
	}
	
    public void setNewsDataUrl(String newsDataUrl)
    {
        this.newsDataUrl = newsDataUrl;
    }
    
    public void setVideoDataUrl(String videoDataUrl)
    {
        this.videoDataUrl = videoDataUrl;        
    }
    
    public String getVideoDataUrl()
    {
        return videoDataUrl;
    }

    public String getProfileDataUrl()
    {
        return profileDataUrl;
    }

    public void setProfileDataUrl(String profileDataUrl)
    {
        this.profileDataUrl = profileDataUrl;
    }

    public String getPhotoDataUrl()
    {
        return photoDataUrl;
    }

    public void setPhotoDataUrl(String photoDataUrl)
    {
        this.photoDataUrl = photoDataUrl;
    }

    public String getLocationPhotoDataUrl()
    {
        return locationPhotoDataUrl;
    }

    public void setLocationPhotoDataUrl(String locationPhotoDataUrl)
    {
        this.locationPhotoDataUrl = locationPhotoDataUrl;
    }
}
