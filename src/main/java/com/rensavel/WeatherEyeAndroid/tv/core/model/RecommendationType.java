/*
 * Lists the three kinds of recommendation: weather, video and photo.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public enum RecommendationType {
    WEATHER, VIDEO, PHOTO
}
