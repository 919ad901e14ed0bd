/*
 * Holds the cloud layer's Setting object and its Layers list, with expiry and refresh timing
 * inherited from ExpirableModel.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudsLayerModel extends ExpirableModel
{
	@JsonProperty("Setting")
	private CloudLayerSettingModel setting;

	@JsonProperty("Layers")
	private List<CloudLayerModel> layers;

	public CloudLayerSettingModel getSetting() {
		return setting;
	}
	public void setSetting(CloudLayerSettingModel setting) {
		this.setting = setting;
	}
	
	public List<CloudLayerModel> getLayers() {
		// A missing list is replaced by an empty one that is stored, so callers can iterate
		// without a null check and anything they add stays in the model.
		if (layers == null)
			layers = new ArrayList<CloudLayerModel>();
		return layers;
	}
	public void setLayers(List<CloudLayerModel> layers) {
		this.layers = layers;
	}
}
