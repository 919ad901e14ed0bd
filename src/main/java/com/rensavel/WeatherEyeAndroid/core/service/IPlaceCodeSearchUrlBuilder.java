/*
 * Builds the search request URL for a given place code.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

public interface IPlaceCodeSearchUrlBuilder {
    String getUrl(String searchText);
}
