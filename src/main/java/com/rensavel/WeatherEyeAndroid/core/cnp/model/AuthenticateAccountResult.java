/*
 * Holds the four security strings that Jackson fills from an authentication response, skipping
 * keys it does not map. Each getter returns the raw string, or null when its key was missing.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The security block the web API returns for Authenticate, token/<token> and, inside
 * ManageAccountResult, for Account/<token>/manage. The date-times are web API time stamps
 * ("yyyy-MM-ddTHH:mm:ss..." UTC) that CnpAccountData converts with TimeUtil.webApiTimeStampToLong.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class AuthenticateAccountResult
{

	@JsonProperty("AccessUserToken")
	String accessUserToken;

	/**
	 * Kept as text with no parsing here, so a malformed time stamp only fails where it is
	 * converted.
	 */
	@JsonProperty("ExpDateTime")
	String expDateTime;

	@JsonProperty("RefreshToken")
	String refreshToken;

	@JsonProperty("RefreshDateTime")
	String refreshDateTime;

	public String getAccessUserToken() {
		return accessUserToken;
	}

	public String getExpDateTime() {
		return expDateTime;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public String getRefreshDateTime() {
		return refreshDateTime;
	}
}
