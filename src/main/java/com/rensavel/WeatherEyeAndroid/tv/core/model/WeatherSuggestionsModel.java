/*
 * Holds a list of weather suggestions, created empty on first access so that reads and appends
 * need no null check.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.util.ArrayList;
import java.util.List;

public class WeatherSuggestionsModel {

    private List<WeatherSuggestionModel> weatherSuggestions;

    public List<WeatherSuggestionModel> getWeatherSuggestions() {
        // A null set through setWeatherSuggestions is replaced by a fresh empty list on the next
        // read.
        if (weatherSuggestions == null) {
            weatherSuggestions = new ArrayList<>();
        }
        return weatherSuggestions;
    }

    public void setWeatherSuggestions(List<WeatherSuggestionModel> weatherSuggestions) {
        this.weatherSuggestions = weatherSuggestions;
    }

    public void addWeatherSuggestion(WeatherSuggestionModel weatherSuggestionModel) {
        getWeatherSuggestions().add(weatherSuggestionModel);
    }

}
