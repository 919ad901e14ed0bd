/*
 * Jackson bean for a latitude and longitude pair read from settings. Both values are primitive
 * doubles, so neither can be null. It has no setters, so the pair is fixed once parsed.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One corner of a region boundary, in degrees; a missing key reads as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapRegionCoordConfig
{
    @JsonProperty(value = "latitude")
    private double latitude;

    @JsonProperty(value = "longitude")
    private double longitude;

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }
}
