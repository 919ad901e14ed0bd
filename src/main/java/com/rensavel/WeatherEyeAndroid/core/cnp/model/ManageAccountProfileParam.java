/*
 * Profile portion of an account-change request, using lowercase JSON keys. NON_NULL inclusion
 * leaves out any field never set. The two send-info flags are held as strings, and the FromBoolean
 * setters turn a boolean into "true" or "false".
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ManageAccountProfileParam {
	
	@JsonProperty("firstname")
	String firstname;

	@JsonProperty("lastname")
	String lastname;
	
	@JsonProperty("sendinfotwn")
	String sendinfotwn;	
	
	@JsonProperty("sendinfosponsors")
	String sendinfosponsors;

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	/**
	 * Returns the stored string, which is null until one of the setters runs.
	 */
	public String isSendinfotwn() {
		return sendinfotwn;
	}

	public void setSendinfotwn(String sendinfotwn) {
		this.sendinfotwn = sendinfotwn;
	}
	
	/**
	 * String.valueOf(false) yields "false", so a false flag is still sent rather than dropped by
	 * NON_NULL inclusion.
	 */
	public void setSendinfotwnFromBoolean(boolean sendinfotwn) {
		this.sendinfotwn = String.valueOf(sendinfotwn);
	}

	public String isSendinfosponsors() {
		return sendinfosponsors;
	}

	public void setSendinfosponsors(String sendinfosponsors) {
		this.sendinfosponsors = sendinfosponsors;
	}
	
	/**
	 * Same conversion as the twn flag: true becomes "true" and false becomes "false".
	 */
	public void setSendinsponsorsFromBoolean(boolean sendinfosponsors) {
		this.sendinfosponsors = String.valueOf(sendinfosponsors);
	}	

}
