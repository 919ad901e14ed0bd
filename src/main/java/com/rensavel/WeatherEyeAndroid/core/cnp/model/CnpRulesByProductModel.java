/*
 * A mutable pair of a product and its rule ids, read and written by Jackson through the annotated
 * fields. The setters replace values without copying or checking them, so either one may be null.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;

import java.util.List;

/**
 * The rule ids subscribed for one product at one location. Stored locally as JSON inside
 * CnpProductRulesByLocationModel "RulesByProducts"; the product is kept as its enum name.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CnpRulesByProductModel
{

	@JsonProperty("Product")
	private CnpProductType product;

	/**
	 * Plain rule id strings, in the order they appear in the JSON array.
	 */
	@JsonProperty("Rules")
	private List<String> rules;

	public CnpProductType getProduct() {
		return product;
	}

	/**
	 * Null is accepted and stored as is.
	 */
	public void setProduct(CnpProductType product) {
		this.product = product;
	}

	/**
	 * Null when never set. The list is kept as given, so a list from Arrays.asList stays fixed in
	 * size.
	 */
	public List<String> getRules() {
		return rules;
	}

	public void setRules(List<String> rules) {
		this.rules = rules;
	}
}
