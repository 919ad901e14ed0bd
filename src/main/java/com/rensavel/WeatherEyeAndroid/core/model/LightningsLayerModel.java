package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.map.Position;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a Position, the Setting object and a list of per-interval strike groups, with expiry and
 * refresh timing inherited from ExpirableModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LightningsLayerModel extends ExpirableModel
{
	@JsonProperty("Position")
	private Position position;

	@JsonProperty("Setting")
	private LightningLayerSettingModel setting;

	/**
	 * The JSON key TimeIntervalStrikes fills this list, and each entry carries one interval and
	 * its strikes.
	 */
	@JsonProperty("TimeIntervalStrikes")
	private List<LightningLayerModel> lightnings;

	public LightningLayerSettingModel getSetting() {
		return setting;
	}
	public void setSetting(LightningLayerSettingModel setting) {
		this.setting = setting;
	}

	public Position getPosition() {
		return position;
	}
	public void setPosition(Position position) {
		this.position = position;
	}

	public List<LightningLayerModel> getLightnings() {
		// When nothing was read, an empty list is stored and returned, so a payload without
		// strikes iterates as empty.
		if (lightnings == null)
			lightnings = new ArrayList<LightningLayerModel>();
		return lightnings;
	}
	public void setLightnings(List<LightningLayerModel> value) {
		this.lightnings = value;
	}
}
