/*
 * Holds ad settings from JSON: an account, a mapping config, per-locale placements, a sponsorship
 * block and a minimum ad refresh value. It also picks the placement that matches the device
 * locale.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Locale;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GoogleAdsConfig
{   
    protected final static int MIN_AD_REFRESH_SEC = 10000;
    
	@JsonProperty(value = "account")
	protected String account;

	@JsonProperty(value = "adsMaps")
	private DataMapsConfig googleAdsMaps;
	
	@JsonProperty(value = "AdOpsPlacement")
	protected Map<String, String> googleAdOpsPlacement;

	@JsonProperty(value = "Sponsorship")
    protected SponsorshipConfig mSponsorshipConfig;
	
    /**
     * Stays at MIN_AD_REFRESH_SEC unless the JSON supplies minAdRefreshSec.
     */
    @JsonProperty(value = "minAdRefreshSec")
    protected int minAdRefreshSec = MIN_AD_REFRESH_SEC;
	
	public String getAccount() {
		return account;
	}
	
    public DataMapsConfig getGoogleAdsMaps()
    {
        return googleAdsMaps;
    }
	public Map<String, String> getGoogleAdOpsPlacement() {
		return googleAdOpsPlacement;
	}
    public SponsorshipConfig getSponsorshipConfig()
    {
        return mSponsorshipConfig;
    }
	
    /**
     * Looks up the placement by Locale.getDefault().toString(), such as en_CA, and falls back to
     * the default key. With a device locale of fr_CA and keys en_CA and default, the default entry
     * is returned; if neither key exists, the result is null.
     */
    public String getLocalAdOpsPlacement() {
		String currentLocale = Locale.getDefault().toString();
		
		String placement = googleAdOpsPlacement.get(currentLocale);
		
		if (placement == null)
		{
			// uses the default
			placement = googleAdOpsPlacement.get("default");
		}
		
		return placement;				
	}
    
    public int getMinAdRefreshSec()
    {
        return minAdRefreshSec;
    }

    public void setMinAdRefreshSec(int minAdRefreshSec)
    {
        this.minAdRefreshSec = minAdRefreshSec;
    }
}
