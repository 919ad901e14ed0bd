/*
 * Builds the weather-layer request URL by filling a URL template from the maps configuration with
 * the values of a MapsBoundingBox.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;
import com.rensavel.WeatherEyeAndroid.tv.core.map.MapsBoundingBox;

public class WeatherLayerUrlBuilder {

    private IConfiguration configuration;

    public WeatherLayerUrlBuilder(IConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Each placeholder is replaced with plain replace, so every occurrence is filled and
     * placeholders missing from the template are ignored. Zoom is cast to int, so 5.7 becomes "5".
     * Coordinates use the default double text, so 45 becomes "45.0".
     */
    public String getUrl(MapsBoundingBox mapsBoundingBox) {
        return configuration.getMapsConfig().getWeatherLayerUrl()
                .replace("{zoom}", String.valueOf((int)mapsBoundingBox.getZoom()))
                .replace("{topLeftLat}", String.valueOf(mapsBoundingBox.getLatTopLeft()))
                .replace("{topLeftLong}", String.valueOf(mapsBoundingBox.getLongTopLeft()))
                .replace("{bottomRightLat}", String.valueOf(mapsBoundingBox.getLatBottomRight()))
                .replace("{bottomRightLong}", String.valueOf(mapsBoundingBox.getLongBottomRight()));
    }

}
