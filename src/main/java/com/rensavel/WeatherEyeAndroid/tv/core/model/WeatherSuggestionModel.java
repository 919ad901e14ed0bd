/*
 * Pairs a location with a current-weather model as one suggestion entry; both fields start null
 * and are returned exactly as set.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class WeatherSuggestionModel {

    private LocationModel location;
    private CurrentWeatherModel weather;

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public CurrentWeatherModel getWeather() {
        return weather;
    }

    public void setWeather(CurrentWeatherModel weather) {
        this.weather = weather;
    }

}
