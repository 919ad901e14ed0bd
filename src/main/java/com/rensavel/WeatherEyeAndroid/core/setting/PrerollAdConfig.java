/*
 * Holds a preroll ad URL and a DataMapsConfig read from JSON. The maps object's getMapper,
 * getAssigner and getBuilder turn its entries into the provider helpers.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrerollAdConfig
{   	
	@JsonProperty(value = "prerollAdUrl")
	private String prerollAdUrl;

	@JsonProperty(value = "prerollAdMaps")
	private DataMapsConfig prerollAdMaps;
	
	public String getPrerollAdUrl()
	{
		return prerollAdUrl;
	}
	
    public DataMapsConfig getPrerollAdMaps()
    {
        return prerollAdMaps;
    }
}
