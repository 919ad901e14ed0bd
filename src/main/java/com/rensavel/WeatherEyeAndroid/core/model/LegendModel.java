package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Wraps the legend's Blocks array from JSON. getBlocks is not lazily filled and returns null when
 * the key was absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegendModel
{
	@JsonProperty("Blocks")
	List<LegendBlockModel> blocks;

	public List<LegendBlockModel> getBlocks() {
		return blocks;
	}
	public void setBlocks(List<LegendBlockModel> blocks) {
		this.blocks = blocks;
	}
}
