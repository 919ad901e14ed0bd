/*
 * Declares the read-only view of the application configuration that the rest of the app queries.
 * It covers general values such as version, name and refresh intervals, nested config objects for
 * sharing, dashboard, tracking, ads, video and maps, and the URLs and limits for search, FAQ and
 * each data feed. It declares no setters, so implementations decide where each answer comes from.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

public interface IConfiguration {
	public ShareConfig getShareConfig();
	public String getPrivacyPolicyUrl();
	public DashboardConfig getDashboardConfig();
	public UupConfig getUupConfig();
    public UupWebApiConfig getUupWebApiConfig();
	public String getConfigurationFilename();
	public int getConfigurationVersion();
    public String getConfigurationLatestUrl();
    /**
     * These two timing getters return long, while the refresh getters below return int seconds.
     */
    public long getExpirationTime();
    public long getRefreshTime();
	public TrackingConfig getTracking();
    public GoogleAdsConfig getGoogleAdsConfig();
	public String getApplicationName();
	public int getConfigurationRefreshSec();
	public int getIntentRefreshSec();
	////////////////// Search //////////////////
	public int getMaxSavedLocations();
	public String getNearbySearchUrl();
	public String getFollowMeSearchUrl();
    public String getFollowMePCSearchUrl();    
	public int getMinInputCharacters();
	public int getMaxInputCharacters();	
	public String getTextSearchUrl();
	public String getPlaceCodeSearchUrl();
	
	//////////////////Faq//////////////////
	public String getFaqUrl();
	
	//////////////////PSS Faq//////////////////
    public String getPssFaqUrl(String weatherLocale);
	
	//////////////////WEATHER/////////////////////////
    public String getWeatherDataUrl();

    //////////////////News/////////////////////////
    public String getNewsDataUrl();
    
    //////////////////Video/////////////////////////
    public String getVideoDataUrl();
    /**
     * Returns a whole config object rather than a URL, unlike the data getters around it.
     */
    public VideoConfig getVideoConfig();
    
    //////////////////Profile/////////////////////////
    public String getProfileDataUrl();

    //////////////////Photo/////////////////////////
    public String getPhotoDataUrl();
    
    //////////////////Location Profile/////////////////////////
    public String getLocationPhotoDataUrl();
    
    //////////////////Sponsorship/////////////////////////
    public String getDefaultSponsorshipUrl();
    
    ////////////////////////Maps///////////////////////////
    public MapsConfig getMapsConfig();
    
    ////////////////////////Resource///////////////////////////
    public int getResourceVersion();
}
