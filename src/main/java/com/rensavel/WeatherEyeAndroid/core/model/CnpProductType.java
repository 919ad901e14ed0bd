/*
 * Lists the product kinds and maps product id strings to them. fromProductId compares the value
 * case-insensitively with the seven PRODUCT_ID constants in turn, so "p0004" yields Rain.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public enum CnpProductType
{
	
	PublicSafetyAlerts,
	Lightning,
	Humidex,
	Rain,
	Snow,
	Windchill,
	TemperatureSwing,
	
	/**
	 * Unknown is the fallback for unmatched ids and has no product id constant of its own.
	 */
	Unknown;
	
	public static final String PRODUCT_ID_PSA = "P0001" ;
	public static final String PRODUCT_ID_LIGHTNING = "P0002" ;
	public static final String PRODUCT_ID_HUMIDEX = "P0003" ;
	public static final String PRODUCT_ID_RAIN = "P0004" ;
	public static final String PRODUCT_ID_SNOW = "P0005" ;
	public static final String PRODUCT_ID_WINDCHILL = "P0006" ;
	public static final String PRODUCT_ID_TEMPSWING = "P0007" ;

	private CnpProductType()
	{
	}

	public static CnpProductType fromProductId(String value)
	{
		// A null value or any id not among the constants stays Unknown. Calling equalsIgnoreCase
		// on the constant handles a null argument without throwing.
		CnpProductType cnpProductType = CnpProductType.Unknown;

		if(PRODUCT_ID_PSA.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.PublicSafetyAlerts;
		}
		else if(PRODUCT_ID_LIGHTNING.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.Lightning;
		}
		else if(PRODUCT_ID_HUMIDEX.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.Humidex;
		}
		else if(PRODUCT_ID_RAIN.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.Rain;
		}
		else if(PRODUCT_ID_SNOW.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.Snow;
		}
		else if(PRODUCT_ID_WINDCHILL.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.Windchill;
		}
		else if(PRODUCT_ID_TEMPSWING.equalsIgnoreCase(value))
		{
			cnpProductType=CnpProductType.TemperatureSwing;
		}

		return cnpProductType;
	}
}
