package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the radar frame models (PrecipitationLayerModel, CloudLayerModel), which add their
 * tile URL keys. It reads no key itself.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RadarLayerModel
{
}
