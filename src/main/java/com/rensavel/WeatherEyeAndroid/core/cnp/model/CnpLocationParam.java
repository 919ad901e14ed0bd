/*
 * Wraps one place code as a PlaceCode JSON object; the empty constructor lets Jackson create it
 * when reading, ignoring unknown keys.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CnpLocationParam {

	@JsonProperty("PlaceCode")
	String placeCode;
	
	public CnpLocationParam(){		
	}
	
	public CnpLocationParam(String placeCode)
	{
		this.placeCode = placeCode;
	}	
}
