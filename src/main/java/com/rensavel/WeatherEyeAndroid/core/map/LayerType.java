/*
 * Overlay kinds whose ordinals double as layer ids, so order matters.
 */
package com.rensavel.WeatherEyeAndroid.core.map;

public enum LayerType {
    Precipitation,
    PrecipitationAndCloudCover,
    Traffic,
    Lightning
}
