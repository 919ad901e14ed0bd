/*
 * Body with no properties, for calls that take no parameters; unknown keys are ignored when
 * reading.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class NoParam {
	
	public NoParam(){}
}
