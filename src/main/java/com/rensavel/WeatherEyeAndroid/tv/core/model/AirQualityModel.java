/*
 * Report model with fixed values for title, subtitle, risk, description, index and color; only
 * title is public, and the private fields have no setters. getIndex returns the integer as text,
 * e.g. 85 becomes "85", while getIndexBackgroundColor returns the raw int.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public class AirQualityModel extends ReportModel implements Serializable {

    public String title = "report_title_air";
    private String subtitle = "Air Research Compound";
    private String airQualityRisk = "Low Risk";
    private String description = "Air OK";
    private int airQualityIndex = 85;
    private int color = 1000;

    public String getRisk() {
        return airQualityRisk;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getDescription() {
        return description;
    }
    public String getIndex() {
        return Integer.toString(airQualityIndex);
    }
    public int getIndexBackgroundColor() { return color; }
}
