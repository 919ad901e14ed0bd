/*
 * Base view model for weather cards, holding display strings plus icon and background ids. Most
 * string getters substitute DASH when StringUtil.isNullOrEmpty reports the stored value null or
 * empty, so a card shows "-" for missing data. Condition and period fall back to an empty string
 * instead. Location name, temperature unit, wind direction and the two int ids are returned as
 * stored.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;

public class WeatherViewModel {

    /**
     * Protected so that subclasses such as CurrentWeatherViewModel use the same placeholder.
     */
    protected static final String DASH = "-";

    /**
     * The int ids default to 0 when never set.
     */
    private int backgroundId;
    private String locationName;
    private int iconId;
    private String condition;
    private String temperatureUnit;
    private String temperature;
    private String feelsLike;
    private String humidity;
    private String visibility;
    private String rain;
    private String pop;
    private String wind;
    private String gust;
    private String windDirection;
    private String period;

    public WeatherViewModel() {}

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTemperature() {
        return StringUtil.isNullOrEmpty(temperature) ? DASH : temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFeelsLike() {
        return StringUtil.isNullOrEmpty(feelsLike) ? DASH : feelsLike;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getCondition() {
        // An empty fallback rather than a dash leaves no visible text when the condition is
        // missing.
        return StringUtil.isNullOrEmpty(condition) ? "" : condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getPeriod() {
        return StringUtil.isNullOrEmpty(period) ? "" : period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPop() {
        return StringUtil.isNullOrEmpty(pop) ? DASH : pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getRain() {
        return StringUtil.isNullOrEmpty(rain) ? DASH : rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getWind() {
        // Returns only the text before the first space, so "15 km/h" gives "15" and a value with
        // no space comes back whole. A value that starts with a space gives an empty string.
        return StringUtil.isNullOrEmpty(wind) ? DASH : wind.split(" ")[0];
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindDirection() {
        // No fallback here: an unset direction returns null.
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getGust() {
        return StringUtil.isNullOrEmpty(gust) ? DASH : gust;
    }

    public void setGust(String gust) {
        this.gust = gust;
    }

    public String getHumidity() {
        return StringUtil.isNullOrEmpty(humidity) ? DASH : humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getVisibility() {
        return StringUtil.isNullOrEmpty(visibility) ? DASH : visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public int getBackgroundId() {
        return backgroundId;
    }

    public void setBackgroundId(int backgroundId) {
        this.backgroundId = backgroundId;
    }
}
