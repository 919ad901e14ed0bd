package com.rensavel.WeatherEyeAndroid.core.model;

public enum CnpProductRuleUnit
{
	// Not specified
	Unknown,
	
	// No metric is required
	NoUnit,
	// Temperature dependent on centigrade display
	TempMetric,
	// Temperature dependent on fahrenheit display
	TempImperial,
	// Distance dependent on Km display
	Metric,
	// Distance dependent on Mile display
	Imperial;
	
	private static final String NO_UNIT = "no_unit";
	private static final String TEMP_METRIC = "temp_metric";
	private static final String TEMP_IMPERIAL = "temp_imperial";
	private static final String METRIC = "metric";
	private static final String IMPERIAL = "imperial";
	
	/**
	 * Ignores case; null or unmatched text gives Unknown.
	 */
	public static CnpProductRuleUnit fromString(String value)
	{
		CnpProductRuleUnit cnpProductRuleUnit = Unknown;
		
		if(NO_UNIT.equalsIgnoreCase(value))
		{
			cnpProductRuleUnit = NoUnit;
		}
		else if(TEMP_METRIC.equalsIgnoreCase(value))
		{
			cnpProductRuleUnit = TempMetric;
		}
		else if(TEMP_IMPERIAL.equalsIgnoreCase(value))
		{
			cnpProductRuleUnit = TempImperial;
		}
		else if(METRIC.equalsIgnoreCase(value))
		{
			cnpProductRuleUnit = Metric;
		}
		else if(IMPERIAL.equalsIgnoreCase(value))
		{
			cnpProductRuleUnit = Imperial;
		}
		
		return cnpProductRuleUnit;
	}
}
