/*
 * JSON holder for an event type and a configuration URL. The URL arrives under the key value, and
 * unrecognized keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LatestConfig 
{
	
	/**
	 * The public no-argument constructor lets Jackson create instances before filling the fields.
	 */
	public LatestConfig() {}
	
	@JsonProperty("eventType")
	String mEventType; 
	
	@JsonProperty("value")
	String mConfigUrl;

	public String getEventType() {
		return mEventType;
	}

	public void setEventType(String eventType) {
		this.mEventType = eventType;
	}

	public String getConfigUrl() {
		return mConfigUrl;
	}

	public void setConfigUrl(String configUrl) {
		this.mConfigUrl = configUrl;
	}

}
