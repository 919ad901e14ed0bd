/*
 * Holds a location's name, weather icon drawable, temperature text and image URL for display. Each
 * getter returns the stored value as is, so unset fields come back null rather than as the dash
 * that WeatherViewModel uses.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import android.graphics.drawable.Drawable;

public class LocationViewModel {
    private String locationName;
    private Drawable weatherIcon;
    private String temperature;
    /**
     * Stored only as text; nothing here loads or checks the URL.
     */
    private String locationImageUrl;

    public LocationViewModel(){}

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Drawable getWeatherIcon() {
        return weatherIcon;
    }

    public void setWeatherIcon(Drawable weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getLocationImageUrl() {
        return locationImageUrl;
    }

    public void setLocationImageUrl(String locationImageUrl) {
        this.locationImageUrl = locationImageUrl;
    }
}
