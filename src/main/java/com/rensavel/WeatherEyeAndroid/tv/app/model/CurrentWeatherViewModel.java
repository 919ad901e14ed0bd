/*
 * Adds sunrise and sunset text to the shared weather view model. Like the parent's getters, each
 * returns a dash when its value is null or empty, so a card always has something to show.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class CurrentWeatherViewModel extends WeatherViewModel {
    private String sunRise;
    private String sunSet;

    public CurrentWeatherViewModel(){}

    public String getSunRise() {
        return StringUtil.isNullOrEmpty(sunRise) ? DASH : sunRise;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public String getSunSet() {
        return StringUtil.isNullOrEmpty(sunSet) ? DASH : sunSet;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }
}
