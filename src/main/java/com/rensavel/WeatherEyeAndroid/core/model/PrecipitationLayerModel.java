/*
 * A radar layer entry that also carries the precipitation image URL from the PrecipitationUrl JSON
 * key, on top of whatever RadarLayerModel supplies.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecipitationLayerModel extends RadarLayerModel {

    @JsonProperty("PrecipitationUrl")
    private String precipitationUrl;

    public String getPrecipitationUrl() {
        return precipitationUrl;
    }

    public void setPrecipitationUrl(String precipitationUrl) {
        this.precipitationUrl = precipitationUrl;
    }
}
