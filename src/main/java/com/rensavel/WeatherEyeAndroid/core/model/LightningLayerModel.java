package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One time interval of lightning data from JSON: the TimeInterval number and its Strikes list. A
 * missing TimeInterval reads as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LightningLayerModel
{
	@JsonProperty("TimeInterval")
	private int timeInterval;

	@JsonProperty("Strikes")
	private List<StrikeModel> strikes;

	public int getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public List<StrikeModel> getStrikes() {
		// An absent list is replaced by a stored empty one, so callers can loop without a null
		// check.
		if (strikes == null)
			strikes = new ArrayList<StrikeModel>();
		return strikes;
	}
	public void setStrikes(List<StrikeModel> value) {
		this.strikes = value;
	}
}
