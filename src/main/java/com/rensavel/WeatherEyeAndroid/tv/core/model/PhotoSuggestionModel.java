/*
 * Marks a photo as a suggestion and inherits all PhotoModel fields and behaviour unchanged.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public class PhotoSuggestionModel extends PhotoModel {
}
