/*
 * Binds a traffic layer payload from JSON, mapping "Setting" to a layer setting model and
 * "TrafficUrl" to a URL string. Unknown properties are ignored, and members of ExpirableModel are
 * inherited.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrafficLayerModel extends ExpirableModel {

    @JsonProperty("Setting")
    private TrafficLayerSettingModel setting;

    @JsonProperty("TrafficUrl")
    private String trafficUrl;

    public TrafficLayerSettingModel getSetting() {
        return setting;
    }

    public void setSetting(TrafficLayerSettingModel setting) {
        this.setting = setting;
    }

    public String getTrafficUrl() {
        return trafficUrl;
    }

    public void setTrafficUrl(String trafficUrl) {
        this.trafficUrl = trafficUrl;
    }

}
