/*
 * Builds weather suggestions for a typed place name. It first looks up matching locations through
 * a search URL. It then fetches current weather for each match and pairs each location with its
 * weather. Both URLs come from a pluggable WeatherSuggestionUrlBuilder. Every HTTP call returns
 * its result directly, so the whole lookup runs on the calling thread.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PelmSearchResultModel;
import com.rensavel.WeatherEyeAndroid.core.model.SearchResult;
import com.rensavel.WeatherEyeAndroid.core.utilities.ObjectUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.CurrentWeatherModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.WeatherSuggestionsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.HttpUtil;

import java.io.IOException;
import java.util.List;

public class WeatherSuggestionService {
    private TvApplication tvApplication;

    private WeatherSuggestionUrlBuilder urlBuilder;

    /**
     * Provides both request URLs: one for searching locations by name and one for the current
     * weather of a single location.
     */
    public interface WeatherSuggestionUrlBuilder {
        String getLocationUrl(String name);

        String getWeatherUrl(LocationModel location);
    }

    public WeatherSuggestionService(TvApplication tvApplication, WeatherSuggestionUrlBuilder urlBuilder) {
        this.tvApplication = tvApplication;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Returns null when no locations match or any request throws IOException. Otherwise it returns
     * a model that may be empty, because a location whose weather comes back null is skipped.
     */
    public WeatherSuggestionsModel getWeatherSuggestions(String name) {
        WeatherSuggestionsModel weatherSuggestions = null;

        try {
            List<LocationModel> locations = getLocations(name);
            if (locations != null && !locations.isEmpty()) {
                weatherSuggestions = new WeatherSuggestionsModel();

                // The weather requests run one at a time in result order, so the total time grows
                // with the number of matched locations.
                for (LocationModel location: locations) {
                    CurrentWeatherModel currentWeather = getWeather(location);
                    if (currentWeather != null) {
                        WeatherSuggestionModel weatherSuggestion = new WeatherSuggestionModel();
                        weatherSuggestion.setLocation(location);
                        weatherSuggestion.setWeather(currentWeather);

                        weatherSuggestions.addWeatherSuggestion(weatherSuggestion);
                    }
                }
            }
        } catch (IOException e) {
            // An IOException on any location discards suggestions already gathered, rather than
            // returning a partial list.
            e.printStackTrace();
            return null;
        }

        return weatherSuggestions;
    }

    /**
     * The search reply is converted to the framework SearchResult, and only its first group of
     * locations is used. The result is null when there are no groups or the result is absent.
     */
    private List<LocationModel> getLocations(String locationName) throws IOException {
        List<LocationModel> locations = null;

        PelmSearchResultModel pelmSearchResultModel = HttpUtil.get(
                urlBuilder.getLocationUrl(locationName), PelmSearchResultModel.class);
        SearchResult searchResult = ObjectUtil.ConvertPelmSearchResultToFrameWorkSearchResult(
                pelmSearchResultModel, this.tvApplication);

        if (searchResult != null && searchResult.getLocations() != null
                && !searchResult.getLocations().isEmpty()) {

            locations = searchResult.getLocations().get(0);
        }

        return locations;
    }

    private CurrentWeatherModel getWeather(LocationModel location) throws IOException {
        CurrentWeatherModel currentWeatherModel;

        currentWeatherModel = HttpUtil.get(urlBuilder.getWeatherUrl(location),
                CurrentWeatherModel.class);

        return currentWeatherModel;
    }
}
