/*
 * Groups rule names with the locations they apply to, serialized as Rules and Locations arrays.
 * The empty constructor lets Jackson create it when reading, and unknown keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RuleLocationParam {
	
	public RuleLocationParam() {		
	}

	@JsonProperty("Rules")
	List<String> ruleList;
	
	@JsonProperty("Locations")
	List<CnpLocationParam> locationList;

	public List<String> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<String> ruleList) {
		this.ruleList = ruleList;
	}

	public List<CnpLocationParam> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<CnpLocationParam> locationList) {
		this.locationList = locationList;
	}
	
	/**
	 * Creates the list on first add; until then getLocationList returns null.
	 */
	public void addCnpLocationParam(CnpLocationParam cnpLocation)
	{
		if (locationList == null)
			locationList = new ArrayList<CnpLocationParam>();
		locationList.add(cnpLocation);
	}
	
	/**
	 * Same lazy creation as for locations, so adding "r1" then "r2" to a fresh instance gives
	 * Rules ["r1","r2"].
	 */
	public void addRule(String rule)
	{
		if (ruleList == null)
			ruleList = new ArrayList<String>();
		ruleList.add(rule);
	}
}
