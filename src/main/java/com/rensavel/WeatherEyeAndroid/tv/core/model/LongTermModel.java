/*
 * Holds one day of a long-term forecast read from JSON by Jackson. Each field is bound to a
 * capitalized JSON key through @JsonProperty and is exposed through a plain getter and setter with
 * no conversion. Almost every value, temperatures and wind included, stays a string exactly as
 * received; only RainValue and SnowValue are numbers. A day can carry its own list of
 * ForecastModel entries under ShortTerms. Instances are Serializable, so Java serialization writes
 * them together with everything they reference.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * JSON keys that match no annotated field are dropped instead of failing deserialization, so extra
 * fields sent by the server do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LongTermModel implements Serializable {

    /**
     * Binding uses the literal key in each annotation, not the field name, so renaming a field
     * keeps parsing intact, while changing the annotation string changes which JSON key is read.
     */
    @JsonProperty("PeriodId")
    private String periodId;

    @JsonProperty("Day")
    private String day;

    @JsonProperty("Date")
    private String date;

    /**
     * Day and night values come as separate pairs (icons here, with conditions and precipitation
     * probability below); nothing in this class picks one of them.
     */
    @JsonProperty("IconDay")
    private String iconDay;
    @JsonProperty("IconNight")
    private String iconNight;
    /**
     * Temperatures are kept as text, so nothing is checked at parse time; a value such as "21" is
     * stored and returned unchanged, and any comparison needs parsing by the caller.
     */
    @JsonProperty("TemperatureMax")
    private String temperatureMax;
    @JsonProperty("TemperatureMin")
    private String temperatureMin;
    @JsonProperty("TemperatureUnit")
    private String temperatureUnit;
    @JsonProperty("TemperatureDegree")
    private String temperatureDegree;
    @JsonProperty("FeelsLike")
    private String feelsLike;
    @JsonProperty("ConditionDay")
    private String conditionDay;
    @JsonProperty("ConditionNight")
    private String conditionNight;
    @JsonProperty("ShortDate")
    private String shortDate;
    @JsonProperty("Rain")
    private String rain;
    /**
     * Boxed Double rather than double, so a missing or null RainValue stays null instead of
     * becoming 0.0, and callers that unbox it must handle null. The Rain string above is a
     * separate, independent field.
     */
    @JsonProperty("RainValue")
    private Double rainValue;
    @JsonProperty("Snow")
    private String snow;
    /**
     * The snow amount has the same null handling as RainValue.
     */
    @JsonProperty("SnowValue")
    private Double snowValue;

    @JsonProperty("PopDay")
    private String popDay;

    @JsonProperty("PopNight")
    private String popNight;

    @JsonProperty("Daylight")
    private String daylight;

    @JsonProperty("WindDirectionIcon")
    private String windDirectionIcon;

    @JsonProperty("WindSpeed")
    private String windSpeed;

    @JsonProperty("WindGust")
    private String windGust;

    @JsonProperty("ShortFullDate")
    private String shortFullDate;

    /**
     * Jackson builds the nested entries as ForecastModel objects. When the key is absent, the
     * field stays null and the getter returns null, unlike the list getters in LongTermsModel and
     * ShortTermsModel, which substitute an empty list. Java serialization of this object also
     * writes these elements, so they must be serializable as well.
     */
    @JsonProperty ("ShortTerms")
    private List<ForecastModel> shortTerms;

    @JsonProperty("WeatherType")
    private String weatherType;

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIconDay() {
        return iconDay;
    }

    public void setIconDay(String iconDay) {
        this.iconDay = iconDay;
    }

    public String getIconNight() {
        return iconNight;
    }

    public void setIconNight(String iconNight) {
        this.iconNight = iconNight;
    }

    public String getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public String getTemperatureDegree() {
        return temperatureDegree;
    }

    public void setTemperatureDegree(String temperatureDegree) {
        this.temperatureDegree = temperatureDegree;
    }

    public String getFeelsLike() {
        return feelsLike;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public String getConditionDay() {
        return conditionDay;
    }

    public void setConditionDay(String conditionDay) {
        this.conditionDay = conditionDay;
    }

    public String getConditionNight() {
        return conditionNight;
    }

    public void setConditionNight(String conditionNight) {
        this.conditionNight = conditionNight;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getRain() {
        return rain;
    }

    public void setRain(String rain) {
        this.rain = rain;
    }

    public Double getRainValue() {
        return rainValue;
    }

    public void setRainValue(Double rainValue) {
        this.rainValue = rainValue;
    }

    public String getSnow() {
        return snow;
    }

    public void setSnow(String snow) {
        this.snow = snow;
    }

    public Double getSnowValue() {
        return snowValue;
    }

    public void setSnowValue(Double snowValue) {
        this.snowValue = snowValue;
    }

    public String getPopDay() {
        return popDay;
    }

    public void setPopDay(String popDay) {
        this.popDay = popDay;
    }

    public String getPopNight() {
        return popNight;
    }

    public void setPopNight(String popNight) {
        this.popNight = popNight;
    }

    public String getDaylight() {
        return daylight;
    }

    public void setDaylight(String daylight) {
        this.daylight = daylight;
    }

    public String getWindDirectionIcon() {
        return windDirectionIcon;
    }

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

    public String getShortFullDate() {
        return shortFullDate;
    }

    public void setShortFullDate(String shortFullDate) {
        this.shortFullDate = shortFullDate;
    }

    public List<ForecastModel> getShortTerms() {
        return shortTerms;
    }

    public void setShortTerms(List<ForecastModel> shortTerms) {
        this.shortTerms = shortTerms;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
