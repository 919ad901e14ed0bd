/*
 * Precipitation layer settings, adding nothing to the inherited alpha, animation time, legend and
 * logo URL.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public class PrecipitationLayerSettingModel extends RadarLayerSettingModel {


}
