/*
 * A plain bean for one map point with no JSON bindings, so whoever builds it fills every field
 * through the setters. The two temperatures are independent strings: setting one never changes the
 * other, and the reader picks which one to show.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

/**
 * Weather at one place of the weather map layer. The temperature comes in both units.
 */
public class WeatherLayerByLocationModel {

    /**
     * An unset coordinate reads as 0.0, which is itself a valid point, so a zero cannot tell a
     * missing position from a real one.
     */
    private double latitude;
    private double longitude;
    private String location;
    private String condition;
    private String icon;
    private String temperatureC;
    private String temperatureF;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getTemperatureC() {
        return temperatureC;
    }

    public void setTemperatureC(String temperatureC) {
        this.temperatureC = temperatureC;
    }

    public String getTemperatureF() {
        return temperatureF;
    }

    public void setTemperatureF(String temperatureF) {
        this.temperatureF = temperatureF;
    }
}
