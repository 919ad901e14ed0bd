/*
 * Reads the Message value of an account-deletion reply; other keys are ignored and the field has
 * no accessor.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DeleteAccountResult {

	@JsonProperty("Message")
	String message;
}
