/*
 * Request body for authenticating an account, serialized with capitalized JSON keys (Username,
 * Password, TypeAuthentication). Unknown keys are ignored when reading. The NON_NULL inclusion
 * drops any field left null, so an instance built without a password produces a body with no
 * Password key.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class AuthenticateAccountParam {
	
	@JsonProperty("Username")
	String userName;
	
	@JsonProperty("Password")
	String password;
	
	@JsonProperty("TypeAuthentication")
	String typeAuthentication;
	
	public AuthenticateAccountParam(String userName, String password, String typeAuthentication)
	{
		this.userName = userName;
		this.password = password;
		this.typeAuthentication = typeAuthentication;
	}
	
	public AuthenticateAccountParam(String userName)
	{
		// Delegates to the two-argument constructor with the literal "anonymous" as the
		// authentication type. The password stays null, so the JSON body carries only Username and
		// TypeAuthentication.
		this(userName, "anonymous");
	}
	
	/**
	 * Leaves password null; with NON_NULL inclusion the Password key is omitted rather than sent
	 * empty.
	 */
	public AuthenticateAccountParam(String userName, String typeAuthentication)
	{
		this.userName = userName;
		this.typeAuthentication = typeAuthentication;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTypeAuthentication() {
		return typeAuthentication;
	}

	public void setTypeAuthentication(String typeAuthentication) {
		this.typeAuthentication = typeAuthentication;
	}
}
