/*
 * A recommendation that carries a location and a current-weather model. RecommendationProvider
 * fills it with the weather for that location, id "01" and type WEATHER before passing it on.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

public class WeatherRecommendationModel extends RecommendationModel {

    private LocationModel location;
    private CurrentWeatherModel currentWeather;

    public CurrentWeatherModel getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeatherModel currentWeatherModel) {
        this.currentWeather = currentWeatherModel;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

}
