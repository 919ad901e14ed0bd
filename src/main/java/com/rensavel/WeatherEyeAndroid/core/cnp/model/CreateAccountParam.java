/*
 * Request body carrying only a username under the Username key; the no-argument constructor lets
 * Jackson create instances when reading.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CreateAccountParam {
	
	@JsonProperty("Username")
	String username;
	
	public CreateAccountParam() {}
	
	public CreateAccountParam(String username){
		this.username = username;
	}
}
