/*
 * Describes a named map region, parsed from JSON, with its boundary rectangle and the list of
 * layer names offered there.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapRegionConfig
{
    @JsonProperty(value = "name")
    private String name;
    
    @JsonProperty(value = "supportedLayers")
    private List<String> supportedLayers;
    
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

    public List<String> getSupportedLayers()
    {
        return supportedLayers;
    }
    
    /**
     * Uses an exact, case-sensitive match through List.contains, unlike MapsConfig.getLayer, which
     * ignores case.
     */
    public boolean isSupported(String key)
    {
        return supportedLayers.contains(key);
    }
}
