package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * Read contract for a rule shown on screen: rule, unit, index and a boxed resource id that can be
 * null.
 */
public interface ICnpProductRuleDisplayModel
{
	public abstract CnpProductRule getCnpProductRule();

	public abstract CnpProductRuleUnit getUnit();

	public abstract Integer getDisplayResourceId();

	public abstract int getIndex();
}
