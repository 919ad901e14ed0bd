/*
 * Supplies a pollen report through the ReportModel getters, with every value fixed in the
 * constructor rather than read from data. getRisk returns the risk level and getDescription
 * returns the plant list. The index and background colour keep the base defaults of an empty
 * string and 0.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public class PollenModel extends ReportModel implements Serializable {
    private String title;
    private String subtitle;
    private String pollenRisk;
    private String pollenList;
    private String iconCode;

    public PollenModel() {
        title = "report_title_pollen";
        subtitle = "Aerobiology research Labs";
        pollenRisk = "Moderate";
        pollenList = "Cedar, Juniper Etc. Box Elder, Maple, Elm";
        iconCode = "report_icon_pollen";
    }

    @Override
    public String getRisk() {
        return pollenRisk;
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
        return pollenList;
    }

    @Override
    public String getIcon() {
        return iconCode;
    }
}
