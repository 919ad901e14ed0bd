package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * Rule ids sent by the server. fromRuleId matches on the constant name, so renaming a constant
 * changes which ids are recognised.
 */
public enum CnpProductRule
{

	// Not specified
	Unknown,
	
	// Amount of rain and snow in the last hour
	R0001, 
	
	// Cumulative amount of rain in the last 3 hours
	R0002, 
	
	// Cumulative amount of rain in the last 6 hours
	R0003, 
	
	// Cumulative amount of rain in the last 12 hours
	R0004, 
	
	// Cumulative amount of rain in the last 24 hours
	R0005, 
	
	// Cumulative amount of rain since beginning of day
	R0006, 
	
	// Amount of rain and snow in the last 24 hours
	R0007, 
	
	// Cumulative amount of snow in the last 3 hours
	R0008, 
	
	// Cumulative amount of snow in the last 6 hours
	R0009, 
	
	// Cumulative amount of snow in the last 12 hours
	R0010, 
	
	// Cumulative amount of snow in the last 24 hours
	R0011,
	
	// boolean for drivemode 
	// indicates if the rain people are driving in is snow.
	R0012, 
	
	// Percentage 
	// amount of rain snow hail or virga
	R0013, 
	
	// return lightning intensity in the last 30 minutes
	R0014, 
	
	// return lightning intensity in the last hour
	R0015, 
	
	// return the actual temperature value or character code
	R0016, 
	
	// Amount of accumulated barometric pressure change
	R0017, 
	
	// Boolean combines tempswing and temperature to alert if the temperature change in comination with actual temperature could influence health.
	R0018,
	
	// indicates if there is rain or snow equal to or greater than 2mm in the next hour.
	R0019,
	
	// safety alert R0020 is not used
	R0020,
	
	// The duration of heavy rain for the rest of the day 
	// Ex:
	// 	One hour of rain, duration 1
	// 	5 continuous hours of rain 5 
	// 	5 continuous hours of rain followed by 4 hours of snow  5
	R0021,
	
	// The duration of medium rain for the rest of the day
	R0022,
	
	// The duration of heavy snow for the rest of the day 
	// Ex:
	// One hour of snow, duration of 1
	// 5 continuous hours of snow 5
	// 5 continuous hours of snow then rain, 5
	R0023,
	
	// safety alert R0024 is not used
	R0024,
	
	// safety alert R0025 is not used
	R0025,
	
	// The amount of rain measured so far this calendar day.
	R0026,
	
	// The amount of snow measured so far this calendar day, accumulating at a ratio of 15/1.
	R0027,
	
	// ACCUMULATION IN SNOW HOUR
	// R0028 is not used
	R0028,
	
	// Current date in the form of an integer
	R0029,
	
	// Current hour in the form of an integer.
	R0030,
	
	// safety alert R0031 is not used
	R0031,
	
	// indicates if the duration of snow is greater than an hour.
	R0032,
	
	// indicates a sleet value in the forecast
	R0033;
	
	/**
	 * Compares names ignoring case, e.g. "r0005" gives R0005. Unmatched or null input gives
	 * Unknown, never null.
	 */
	public static CnpProductRule fromRuleId(String value) {
		
		CnpProductRule ruleId = CnpProductRule.Unknown;
		
		for(CnpProductRule id : CnpProductRule.values())
		{
			if(id.name().equalsIgnoreCase(value))
			{
				ruleId = id;
				break;
			}
		}
		
		return ruleId;
	}

}
