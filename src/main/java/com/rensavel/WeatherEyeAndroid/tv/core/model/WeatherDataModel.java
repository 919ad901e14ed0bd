/*
 * Groups the current conditions with the hourly, short-term and long-term forecast parts of one
 * weather result. It does no lazy creation, so any part left unset reads back as null.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public class WeatherDataModel {
    // region Members
    private CurrentWeatherModel currentWeather;
    private HourliesModel hourlies;
    private LongTermsModel longTerms;
    private ShortTermsModel shortTerms;
    // endregion

    // region Getters and Setters
    public CurrentWeatherModel getCurrentWeather() {
        // Plain accessors: each getter returns the very reference that was last set.
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeatherModel currentWeather) {
        this.currentWeather = currentWeather;
    }

    public HourliesModel getHourlies() {
        return hourlies;
    }

    public void setHourlies(HourliesModel hourlies) {
        this.hourlies = hourlies;
    }

    public LongTermsModel getLongTerms() {
        return longTerms;
    }

    public void setLongTerms(LongTermsModel longTerms) {
        this.longTerms = longTerms;
    }

    public ShortTermsModel getShortTerms() {
        return shortTerms;
    }

    public void setShortTerms(ShortTermsModel shortTerms) {
        this.shortTerms = shortTerms;
    }
    // endregion

}
