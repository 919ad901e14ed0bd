/*
 * Jackson fills the id, index and rule list from one product entry and skips unknown keys; the
 * class only exposes them.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One product of PlatformInformation "ProductsInformation": its id (P0001 to P0007), its display
 * order and its rules. The rule list is null when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ProductInformation
{

	@JsonProperty("ProductId")
	String productId;

	/**
	 * A primitive, so an entry without "Index" reads as 0.
	 */
	@JsonProperty("Index")
	int index;

	@JsonProperty("RulesInformation")
	List<RuleInformation> rulesInformation;

	public String getProductId() {
		return productId;
	}

	public int getIndex() {
		return index;
	}

	public List<RuleInformation> getRulesInformation() {
		return rulesInformation;
	}
}
