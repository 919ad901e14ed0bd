/*
 * Base settings for a map layer, holding the legend image URL and the logo URL read from the
 * LegendUrl and LogoUrl JSON keys. RadarLayerSettingModel extends it, and unknown keys are skipped
 * rather than failing the parse.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLayerSettingModel {

    @JsonProperty("LegendUrl")
    private String legendUrl;

    @JsonProperty("LogoUrl")
    private String logoUrl;

    public String getLegendUrl() {
        return legendUrl;
    }

    public void setLegendUrl(String legendUrl) {
        this.legendUrl = legendUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

}
