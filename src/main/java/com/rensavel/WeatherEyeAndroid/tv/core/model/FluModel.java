/*
 * Report model whose title, subtitle, risk, flu list and icon are fixed values with no setters, so
 * every instance returns the same text. getDescription returns the flu list string.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public class FluModel extends ReportModel implements Serializable {

    private String title = "report_title_flu";
    private String subtitle = "Flu Research Facility";
    private String fluRisk = "Localized";
    private String fluList = "";
    private String iconCode = "report_icon_flu";

    public String getRisk() {
        return fluRisk;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return fluList;
    }

    public String getIcon() {
        return iconCode;
    }
}
