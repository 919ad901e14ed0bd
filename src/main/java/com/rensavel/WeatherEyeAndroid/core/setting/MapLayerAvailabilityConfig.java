/*
 * Holds a minimum and maximum zoom level read from JSON. There are no setters, so only
 * deserialization fills the fields, and each is 0 when its key is missing.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLayerAvailabilityConfig
{
    @JsonProperty(value = "minZoomLevel")
    private float minZoomLevel;
    
    @JsonProperty(value = "maxZoomLevel")
    private float maxZoomLevel;

    public float getMinZoomLevel()
    {
        return minZoomLevel;
    }

    public float getMaxZoomLevel()
    {
        return maxZoomLevel;
    }
}
