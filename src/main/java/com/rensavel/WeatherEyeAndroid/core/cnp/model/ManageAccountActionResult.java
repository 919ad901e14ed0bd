/*
 * Wraps the optional credentials block of one account action; Jackson fills it from "UserSecurity"
 * and skips every other key.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry of ManageAccountResult "Results". Only actions that renew the credentials carry a
 * UserSecurity block; for the others it is null.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ManageAccountActionResult
{

	@JsonProperty("UserSecurity")
	AuthenticateAccountResult userSecurity;

	/**
	 * Callers must check for null before reading any token from it.
	 */
	public AuthenticateAccountResult getUserSecurity() {
		return userSecurity;
	}
}
