/*
 * Subclasses WeatherViewModel without adding fields, methods or behaviour.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

public class ForecastWeatherViewModel extends WeatherViewModel {
    public ForecastWeatherViewModel(){}
}
