/*
 * Jackson-bound tracking settings: a server, a suite, an audience server and ID, and a
 * DataMapsConfig of tracking maps. Each field also has a setter, so code can replace a value after
 * mapping. Unknown JSON keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackingConfig {

	@JsonProperty("server")
	private String server;

	@JsonProperty("suite")
	private String suite;

	@JsonProperty("audienceServer")
	private String audienceServer;
	
	/**
	 * The key is written with an uppercase "ID", and Jackson matches JSON names case-sensitively
	 * by default.
	 */
	@JsonProperty("audienceID")
	private String audienceID;
	
	@JsonProperty("trackingMaps")
	private DataMapsConfig trackingMaps;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSuite() {
		return suite;
	}

	public void setSuite(String suite) {
		this.suite = suite;
	}

	public DataMapsConfig getTrackingMaps() {
		return trackingMaps;
	}

	public void setTrackingMaps(DataMapsConfig trackingMaps) {
		this.trackingMaps = trackingMaps;
	}
	
	public String getAudienceServer() {
		return audienceServer;
	}

	public void setAudienceServer(String audienceServer) {
		this.audienceServer = audienceServer;
	}
	
	public String getAudienceID() {
		return audienceID;
	}

	public void setAudienceID(String audienceID) {
		this.audienceID = audienceID;
	}
}
