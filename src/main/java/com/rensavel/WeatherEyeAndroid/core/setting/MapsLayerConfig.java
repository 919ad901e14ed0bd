/*
 * Holds a single layer URL read from the JSON key url; it is null when the key is absent.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapsLayerConfig
{
    @JsonProperty(value = "url")
    private String url;
    
    public String getUrl()
    {
        return url;
    }
}
