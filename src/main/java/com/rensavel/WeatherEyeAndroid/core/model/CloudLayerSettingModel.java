package com.rensavel.WeatherEyeAndroid.core.model;

/**
 * Cloud layer settings reuse RadarLayerSettingModel unchanged, adding no fields.
 */
public class CloudLayerSettingModel extends RadarLayerSettingModel
{
}
