/*
 * Carries the first and last name from the profile response; Jackson matches the lower-case keys
 * exactly as annotated and skips the rest.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user profile from GET Users/<token>. The keys are lower case, the same ones CnpManager
 * sends to PUT Users/<token> and ManageAccountProfileParam uses.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class UserInfoResult
{

	/**
	 * Null when the key is missing; no trimming or checks happen here.
	 */
	@JsonProperty("firstname")
	String firstname;

	@JsonProperty("lastname")
	String lastname;

	public String getFirstname() {
		return firstname;
	}

	public String getLastname() {
		return lastname;
	}
}
