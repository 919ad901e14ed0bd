/*
 * Has no setters: the two-argument constructor fixes both values, and Jackson uses the no-argument
 * constructor and sets the annotated fields directly.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A latitude and longitude in degrees. Also read from JSON, for example the "Position" of the
 * lightning feed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Position
{
	/**
	 * Primitive, so a missing key leaves the coordinate at 0.
	 */
	@JsonProperty("Latitude")
	private double latitude;

	@JsonProperty("Longitude")
	private double longitude;

	/**
	 * Used by the JSON parser.
	 */
	public Position()
	{
	}

	public Position(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}
}
