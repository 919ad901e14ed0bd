/*
 * Reads only the "Message" text of an error body; the getter returns null when that key is absent.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An error body of the web API, such as {"Message":"Too many attempts"}.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MessageResult
{

	@JsonProperty("Message")
	String message;

	public String getMessage() {
		return message;
	}
}
