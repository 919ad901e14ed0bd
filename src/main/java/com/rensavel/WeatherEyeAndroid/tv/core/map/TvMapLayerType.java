/*
 * Four map layer kinds: precipitation, weather, traffic and LIGTNNING.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.map;

public enum TvMapLayerType {
    PRECIPITATION,
    WEATHER,
    TRAFFIC,
    LIGTNNING
}
