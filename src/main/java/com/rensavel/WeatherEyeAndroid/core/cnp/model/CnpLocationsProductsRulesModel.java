/*
 * Top-level JSON result listing product rules grouped per location, under the
 * ProductRulesByLocations key; unknown keys are ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CnpLocationsProductsRulesModel {
	
	@JsonProperty("ProductRulesByLocations")
	private List<CnpProductRulesByLocationModel> productRulesByLocations;

	public List<CnpProductRulesByLocationModel> getProductRulesByLocations() {
		
		// Replaces a null list, as when the key was absent, with an empty list kept in the field,
		// so later calls return that same instance and callers can iterate or add without null
		// checks.
		if(productRulesByLocations == null)
			productRulesByLocations = new ArrayList<CnpProductRulesByLocationModel>();
		
		return productRulesByLocations;
	}

	public void setProductRulesByLocations(List<CnpProductRulesByLocationModel> productRulesByLocations) {
		this.productRulesByLocations = productRulesByLocations;
	}
}
