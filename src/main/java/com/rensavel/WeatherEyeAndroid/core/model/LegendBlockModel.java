package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One entry of LegendModel "Blocks". No field of a block is read, so every key is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegendBlockModel
{
}
