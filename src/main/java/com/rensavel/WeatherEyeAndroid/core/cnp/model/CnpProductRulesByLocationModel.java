/*
 * One location's entry in the product-rules result: a search code paired with the rules grouped by
 * product, read from JSON with unknown keys ignored.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CnpProductRulesByLocationModel {

	@JsonProperty("SearchCode")
	private String searchCode;
	
	@JsonProperty("RulesByProducts")
	private List<CnpRulesByProductModel> rulesByProducts;

	public String getSearchCode() {
		return searchCode;
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	public List<CnpRulesByProductModel> getRulesByProducts() {
		// A null list becomes an empty list stored in the field, so every later call returns the
		// same instance and elements added through it persist.
		if (rulesByProducts == null){
			rulesByProducts = new ArrayList<CnpRulesByProductModel>();
		}
		return rulesByProducts;
	}

	public void setRulesByProducts(List<CnpRulesByProductModel> rulesByProducts) {
		this.rulesByProducts = rulesByProducts;
	}
}
