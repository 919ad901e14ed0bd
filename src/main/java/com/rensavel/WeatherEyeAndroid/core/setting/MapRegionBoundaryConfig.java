/*
 * Describes a rectangle by its top-right and bottom-left corners parsed from JSON.
 * MapsConfig.getRegion reads latitude and longitude from both corners to test whether a point
 * falls inside.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapRegionBoundaryConfig
{
    @JsonProperty(value = "topRight")
    private MapRegionCoordConfig topRight;
    
    @JsonProperty(value = "bottomLeft")
    private MapRegionCoordConfig bottomLeft;

    public MapRegionCoordConfig getTopRight()
    {
        return topRight;
    }

    public MapRegionCoordConfig getBottomLeft()
    {
        return bottomLeft;
    }
}
