/*
 * A read-only view of one rule entry filled by Jackson, with unknown keys skipped.
 */
package com.rensavel.WeatherEyeAndroid.core.cnp.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One rule of a product or bundle ("RulesInformation"). The unit is the raw text that
 * CnpProductRuleUnit.fromString reads: no_unit, temp_metric, temp_imperial, metric or imperial.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class RuleInformation
{

	@JsonProperty("RuleId")
	String ruleId;

	/**
	 * Primitive int, so an entry without "Index" gets 0, the same as a rule at index 0.
	 */
	@JsonProperty("Index")
	int index;

	@JsonProperty("Unit")
	String unit;

	public String getRuleId() {
		return ruleId;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Returned unparsed; null when "Unit" is absent.
	 */
	public String getUnit() {
		return unit;
	}
}
