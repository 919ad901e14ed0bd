/*
 * Reply to an account-change request, listing one result per action under the Results key.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ManageAccountResult {

	@JsonProperty("Results")
	List<ManageAccountActionResult> results;

	public List<ManageAccountActionResult> getResults() {
		return results;
	}

	public void setResults(List<ManageAccountActionResult> results) {
		this.results = results;
	}
	
	/**
	 * Scans results in list order and returns the first non-null user-security value. Returns null
	 * when the list is null or empty, or when no entry has one.
	 */
	public AuthenticateAccountResult getAuthenticateAccountParam()
	{
		if (results != null)
		{
			for (ManageAccountActionResult result : results)
			{
				if (result.getUserSecurity() != null)
					return result.getUserSecurity();
			}
		}
		
		return null;
	}
}
