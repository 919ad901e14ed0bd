/*
 * Jackson-bound entry pairing a density value with a prefix and an alternate prefix. Values are
 * read-only after mapping, and unknown keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorshipDensity {
	
	/*
	 * Density
	 */
	@JsonProperty("density")
	protected int mDensity;

	public int getDensity() {
		return mDensity;
	}

	/*
	 * Prefix
	 */
	@JsonProperty("prefix")
	protected String mPrefix;

	public String getPrefix() {
		return mPrefix;
	}
	
	/*
	 * Prefix Alt
	 */
	@JsonProperty("prefixAlt")
	protected String mPrefixAlt;	

	public String getPrefixAlt() {
		return mPrefixAlt;
	}
	
}
