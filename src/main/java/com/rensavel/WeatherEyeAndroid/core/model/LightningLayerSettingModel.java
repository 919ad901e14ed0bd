package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extends the map layer settings with an AnimationTime integer read from JSON, which stays 0 when
 * the key is absent; extra keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LightningLayerSettingModel extends MapLayerSettingModel
{
	@JsonProperty("AnimationTime")
	private int animationTime;

	public int getAnimationTime() {
		return animationTime;
	}
	public void setAnimationTime(int value) {
		this.animationTime = value;
	}
}
