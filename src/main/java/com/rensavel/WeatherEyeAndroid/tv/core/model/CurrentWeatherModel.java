/*
 * Jackson bean for the current conditions at one location, with expiry handling inherited from
 * ExpirableModel. Every value, numbers such as temperature and humidity included, is a String
 * exactly as received. Units and formatting are therefore whatever the server sent, and any
 * parsing is left to the caller. Unknown keys are ignored, and missing ones leave the field null.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

/**
 * Current observation for one location ("Observation" data type). Values are kept as text for
 * display, with the same keys as a forecast period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentWeatherModel extends ExpirableModel {

    @JsonProperty("Temperature")
    private String temperature;

    @JsonProperty("TemperatureUnit")
    private String temperatureUnit;

    @JsonProperty("FeelsLike")
    private String feelsLike;

    @JsonProperty("Condition")
    private String condition;

    @JsonProperty("Icon")
    private String icon;

    @JsonProperty("WeatherType")
    private String weatherType;

    @JsonProperty("Visibility")
    private String visibility;

    @JsonProperty("Sunrise")
    private String sunrise;

    @JsonProperty("Sunset")
    private String sunset;

    @JsonProperty("WindSpeed")
    private String windSpeed;

    @JsonProperty("WindDirectionIcon")
    private String windDirectionIcon;

    @JsonProperty("Humidity")
    private String humidity;

    /**
     * Only these first five values have setters, so code can change temperature, unit, feels-like,
     * condition and icon after parsing.
     */
    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * From here on the values are read-only and set only by deserialization.
     */
    public String getWeatherType() {
        return weatherType;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public String getWindDirectionIcon() {
        return windDirectionIcon;
    }

    public String getHumidity() {
        return humidity;
    }
}
