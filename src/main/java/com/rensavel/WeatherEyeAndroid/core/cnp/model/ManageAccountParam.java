/*
 * Request body for account changes: new username, current and new password, profile edits, and
 * field names listed under Fields. NON_NULL inclusion drops every member left null, so a request
 * carries only the parts a caller set. For example, setting just a new password sends
 * CurrentPassword and NewPassword and nothing else.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class ManageAccountParam {
	
	@JsonProperty("NewUsername")
	String NewUsername;
	
	@JsonProperty("CurrentPassword")
	String CurrentPassword;
	
	@JsonProperty("NewPassword")
	String NewPassword;
	
	@JsonProperty("Profile")
	ManageAccountProfileParam profile;
	
	@JsonProperty("Fields")
	List<String> fieldsToBeDeleted;

	public String getCurrentPassword() {
		return CurrentPassword;
	}

	public void setCurrentPassword(String currentPassword) {
		CurrentPassword = currentPassword;
	}

	public String getNewPassword() {
		return NewPassword;
	}

	public void setNewPassword(String newPassword) {
		NewPassword = newPassword;
	}

	public ManageAccountProfileParam getProfile() {
		return profile;
	}

	public void setProfile(ManageAccountProfileParam profile) {
		this.profile = profile;
	}
	
	public List<String> getFieldsToBeDeleted() {
		return fieldsToBeDeleted;
	}

	public void setFieldsToBeDeleted(List<String> fieldsToBeDeleted) {
		this.fieldsToBeDeleted = fieldsToBeDeleted;
	}	
	
	/**
	 * Creates the list on first add, so a request with no deletions omits the Fields key entirely.
	 * Names are not checked for duplicates: adding "x" twice sends ["x","x"].
	 */
	public void addFieldToBeDeleted(String fieldName) {
		if (fieldsToBeDeleted == null)
			fieldsToBeDeleted = new ArrayList<String>();
		
		fieldsToBeDeleted.add(fieldName);
	}	

	public String getNewUsername() {
		return NewUsername;
	}

	public void setNewUsername(String newUsername) {
		NewUsername = newUsername;
	}
}
