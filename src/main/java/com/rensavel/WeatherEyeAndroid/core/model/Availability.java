/*
 * Lists the availability states a model can report and parses them from text by comparing
 * case-insensitively with each constant's name.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public enum Availability
{
	Active,
	Inactive,
	TemporarilyInactive,
	OutOfSeason;
	
	public static Availability fromString(String value)
	{
		if (value != null && value.length() > 0)
		{
			if (value.equalsIgnoreCase(Availability.Active.toString())) return Active;
			if (value.equalsIgnoreCase(Availability.Inactive.toString())) return Inactive;
			if (value.equalsIgnoreCase(Availability.TemporarilyInactive.toString())) return TemporarilyInactive;
			if (value.equalsIgnoreCase(Availability.OutOfSeason.toString())) return OutOfSeason;
		}

		// Null, empty or unmatched text falls back to Inactive.
		return Inactive;
	}
}
