/*
 * A read-only strike record that Jackson fills from the four annotated keys, skipping unknown
 * ones.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One lightning strike of LightningLayerModel "Strikes": where it hit, the marker text and the
 * icon name that ILightningIconLookup turns into a resource.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StrikeModel
{
	/**
	 * Primitive coordinates, so a strike missing a key reads 0 for that coordinate.
	 */
	@JsonProperty("Latitude")
	private double latitude;

	@JsonProperty("Longitude")
	private double longitude;

	@JsonProperty("Description")
	private String description;

	@JsonProperty("Icon")
	private String icon;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returned as raw text, null when "Icon" is absent.
	 */
	public String getIcon() {
		return icon;
	}
}
