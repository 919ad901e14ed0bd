/*
 * Jackson-bound sponsorship settings: a sponsorship URL, a DataMapsConfig, text and click prefixes
 * each with an alternate, a suffix, and a list of per-density prefix entries. Fields are filled
 * from the JSON keys named in their annotations and exposed only through getters. Unknown keys are
 * ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorshipConfig {

	/*
	 * Sponsorship
	 */
	@JsonProperty("sponsorshipUrl")
	protected String mSponsorshipUrl;

	/**
	 * Private unlike the fields around it, but Jackson still fills it through the annotation.
	 */
	@JsonProperty("sponsorshipMaps")
	private DataMapsConfig mSponsorshipMaps;

	/*
	 * Link
	 */
	@JsonProperty("textPrefix")
	protected String mTextPrefix;

	@JsonProperty("textPrefixAlt")
	protected String mTextPrefixAlt;

	@JsonProperty("clickPrefix")
	protected String mClickPrefix;
	
	@JsonProperty("clickPrefixAlt")
	protected String mClickPrefixAlt;
	
	@JsonProperty("suffix")
	protected String mSuffix;
	
	/*
	 * DensityList
	 */
	@JsonProperty("densityList")
	List<SponsorshipDensity> mDensityList;

	/*
	 * Methods
	 */
	public String getSponsorshipUrl() {
		return mSponsorshipUrl;
	}

	public DataMapsConfig getSponsorshipMaps() {
		return mSponsorshipMaps;
	}

	public String getTextPrefix() {
		return mTextPrefix;
	}
	
	public String getTextPrefixAlt() {
		return mTextPrefixAlt;
	}

	public String getClickPrefix() {
		return mClickPrefix;
	}
	
	public String getClickPrefixAlt() {
		return mClickPrefixAlt;
	}
	
	public String getSuffix() {
		return mSuffix;
	}
	
	public List<SponsorshipDensity> getDensityList() {
		return mDensityList;
	}
}
