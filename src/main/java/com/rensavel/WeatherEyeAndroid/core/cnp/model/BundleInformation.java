/*
 * Holds a bundle's id, name and rule list as read from JSON, ignoring unknown keys; without
 * accessors, only same-package code reaches the fields.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class BundleInformation {

	@JsonProperty("BundleId")
	String bundleId;
	
	@JsonProperty("BundleName")
	String bundleName;
	
	@JsonProperty("RulesInformation")
	List<RuleInformation> rulesInformation;
}
