/*
 * Expirable bundle of one shared precipitation setting and a list of precipitation layers, read
 * from the Setting and Layers JSON keys.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecipitationsLayerModel extends ExpirableModel {

    @JsonProperty("Setting")
    private PrecipitationLayerSettingModel setting;

    @JsonProperty("Layers")
    private List<PrecipitationLayerModel> layers;

    public PrecipitationLayerSettingModel getSetting() {
        return setting;
    }

    public void setSetting(PrecipitationLayerSettingModel setting) {
        this.setting = setting;
    }

    /**
     * Replaces a missing Layers list with an empty one kept on the object, so an absent key
     * behaves like an empty list.
     */
    public List<PrecipitationLayerModel> getLayers() {

        if (layers == null) {
            layers = new ArrayList<PrecipitationLayerModel>();
        }
        return layers;
    }

    public void setLayers(List<PrecipitationLayerModel> layers) {
        this.layers = layers;
    }
}
