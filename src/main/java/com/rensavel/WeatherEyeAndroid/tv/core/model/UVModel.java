/*
 * Supplies a UV report through ReportModel, with all values fixed in the constructor. Unlike the
 * pollen report, it overrides the index, returned as text, and the index background colour, while
 * the icon keeps the base default of an empty string.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public class UVModel extends ReportModel implements Serializable {
    public String title;
    private String subtitle;
    private String uvRisk;
    private String description;
    private int uvIndex;
    private int color;

    public UVModel() {
        title = "report_title_uv";
        subtitle = "Sun Examinator";
        uvRisk = "Low Risk";
        description = "";
        uvIndex = 5;
        color = 1000;
    }

    @Override
    public String getRisk() {
        return uvRisk;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getIndex() {
        // Converts the int to text, so the constructor's 5 is returned as "5".
        return Integer.toString(uvIndex);
    }

    @Override
    public int getIndexBackgroundColor() {
        return color;
    }
}
