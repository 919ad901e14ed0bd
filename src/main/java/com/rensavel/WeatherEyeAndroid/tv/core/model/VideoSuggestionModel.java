/*
 * Marks a video as a suggestion and inherits every VideoModel member unchanged.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public class VideoSuggestionModel extends VideoModel {
}
