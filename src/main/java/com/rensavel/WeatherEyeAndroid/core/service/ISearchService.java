/*
 * Runs location searches by nearby position, place code, free text or follow-me position; each
 * method returns a String and delivers a SearchResult through the callback, and IService adds
 * cancellation keyed by a callback id.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;

public interface ISearchService extends IService {
	String getNearbySearch(Double latitude, Double longitude, ServiceCallback<SearchResult> callback);

	String getPlaceCodeSearch(String placeCode, ServiceCallback<SearchResult> callback);

	String getTextSearch(String text, ServiceCallback<SearchResult> callback);
	
	String getFollowMeSearch(Double latitude, Double longitude, ServiceCallback<SearchResult> callback, boolean isFirstPass);
}
