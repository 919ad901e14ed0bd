/*
 * Request body for activating rules. It carries culture, product, notification token and format,
 * plus a list of rule-location groups that each pair rule names with place codes. Callers fill the
 * scalar fields through setters and build the group list with addRuleLocationParam, or replace it
 * whole with setRulesLocations.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RuleActivationParam {
	
	@JsonProperty("Culture")
	String culture;
	
	@JsonProperty("Product")
	String product;
	
	@JsonProperty("NotificationToken")
	String notificationToken;
	
	@JsonProperty("Format")
	String format;
	
	@JsonProperty("RulesLocations")
	List<RuleLocationParam> rulesLocations;

	public String getCulture() {
		return culture;
	}

	public void setCulture(String culture) {
		this.culture = culture;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getNotificationToken() {
		return notificationToken;
	}

	public void setNotificationToken(String notificationToken) {
		this.notificationToken = notificationToken;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public List<RuleLocationParam> getRulesLocations() {
		return rulesLocations;
	}

	public void setRulesLocations(List<RuleLocationParam> rulesLocations) {
		this.rulesLocations = rulesLocations;
	}
	
	/**
	 * Creates the list on first call, so a request can be built by repeated adds. The list keeps
	 * insertion order and accepts duplicates and nulls; adding groups A then B sends them as [A,
	 * B].
	 */
	public void addRuleLocationParam(RuleLocationParam rulesLocationParam)
	{
		if (rulesLocations == null)
			rulesLocations = new ArrayList<RuleLocationParam>();
		rulesLocations.add(rulesLocationParam);
	}
}
