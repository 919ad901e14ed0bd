/*
 * Holds a region name and boundary rectangle from JSON, the same shape as MapRegionConfig but
 * without its supported-layers list; there are no setters.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapsRegionConfig
{
    @JsonProperty(value = "name")
    private String name;
    
    @JsonProperty(value = "boundary")
    private MapRegionBoundaryConfig boundary;

    public String getName()
    {
        return name;
    }

    public MapRegionBoundaryConfig getBoundary()
    {
        return boundary;
    }
}
