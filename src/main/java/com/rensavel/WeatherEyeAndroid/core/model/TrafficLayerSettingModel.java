/*
 * A traffic-specific layer setting type that adds no members to MapLayerSettingModel.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

public class TrafficLayerSettingModel extends MapLayerSettingModel {

}
