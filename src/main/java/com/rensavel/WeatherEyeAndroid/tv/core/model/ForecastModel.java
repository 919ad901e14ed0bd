/*
 * One forecast period bound by Jackson, where each field maps to a capitalized JSON key and
 * unknown keys are skipped. Jackson uses the implicit no-argument constructor and sets the private
 * fields through their annotations. Almost every value stays text exactly as received, so display
 * code can show it without formatting but numeric work must parse it first. Only the rain and snow
 * amounts are numeric, held as boxed Doubles whose getters turn null into zero. Every field has a
 * plain getter and setter, and the class is Serializable so whole instances can travel through
 * Java serialization.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastModel implements Serializable {

    @JsonProperty("Period")
    private String period;

    @JsonProperty("PeriodId")
    private String periodId;

    @JsonProperty("PeriodDay")
    private String periodDay;

    @JsonProperty("Rain")
    private String rain;

    /**
     * Boxed so that a missing or null RainValue stays null here instead of becoming 0 at parse
     * time; getRainValue then hides that difference from callers.
     */
    @JsonProperty("RainValue")
    private Double rainValue;

    @JsonProperty("Snow")
    private String snow;

    /**
     * Boxed for the same reason as rainValue, and read through getSnowValue.
     */
    @JsonProperty("SnowValue")
    private Double snowValue;

    /**
     * Stays text; any comparison or arithmetic needs parsing first.
     */
    @JsonProperty("Temperature")
    private String temperature;

    @JsonProperty("Icon")
    private String iconCode;

    @JsonProperty("TemperatureUnit")
    private String temperatureUnit;

    @JsonProperty("FeelsLike")
    private String feelsLike;

    @JsonProperty("Condition")
    private String condition;

    @JsonProperty("Pop")
    private String pop;

    @JsonProperty("WindDirectionIcon")
    private String windDirectionIcon;

    @JsonProperty("WindSpeed")
    private String windSpeed;

    @JsonProperty("WindGust")
    private String windGust;

    @JsonProperty("Daylight")
    private String daylight;

    @JsonProperty("TemperatureDegree")
    private String temperatureDegree;

    @JsonProperty("FullPeriod")
    private String fullPeriod;

    @JsonProperty("Humidity")
    private String humidity;

    @JsonProperty("WeatherType")
    private String weatherType;

    public String getPeriod() {
        return period;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriodDay() {
        return periodDay;
    }

    public void setPeriodDay(String periodDay) {
        this.periodDay = periodDay;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getIconCode() {
        return iconCode;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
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

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getWindDirectionIcon() { return windDirectionIcon; }

    public void setWindDirectionIcon(String windDirectionIcon) {
        this.windDirectionIcon = windDirectionIcon;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindGust() {
        return windGust;
    }

    public void setWindGust(String windGust) {
        this.windGust = windGust;
    }

    public String getDaylight() {
        return daylight;
    }

    public void setDaylight(String daylight) {
        this.daylight = daylight;
    }

    public String getTemperatureDegree() {
        return temperatureDegree;
    }

    public void setTemperatureDegree(String temperatureDegree) {
        this.temperatureDegree = temperatureDegree;
    }

    public String getFullPeriod() {
        return fullPeriod;
    }

    public void setFullPeriod(String fullPeriod) {
        this.fullPeriod = fullPeriod;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    /**
     * The conditional mixes Double with int, so it unboxes to double and boxes again: null yields
     * 0.0 and 2.5 yields 2.5. Callers cannot tell a missing amount from a real zero.
     */
    public Double getRainValue() {
        return rainValue != null ? rainValue : 0;
    }

    /**
     * Accepts null, which getRainValue later reports as 0.0.
     */
    public void setRainValue(Double rain) {
        this.rainValue = rain;
    }

    /**
     * Same rule as getRainValue: null yields 0.0, any other amount comes back unchanged.
     */
    public Double getSnowValue() {
        return snowValue != null ? snowValue : 0;
    }

    /**
     * Accepts null, which getSnowValue reports as 0.0.
     */
    public void setSnowValue(Double snow) {
        this.snowValue = snow;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
