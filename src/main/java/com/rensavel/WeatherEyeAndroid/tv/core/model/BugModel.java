/*
 * Report model whose title, subtitle, risk, bug list and icon are fixed values with no setters, so
 * every instance returns the same text. getDescription returns the bug list string.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public class BugModel extends ReportModel implements Serializable {

    private String title = "report_title_bug";
    private String subtitle = "Insectarium";
    private String bugRisk = "Low Risk";
    private String bugList = "Moskitos, Mouches, etc";
    private String iconCode = "report_icon_bug";

    public String getRisk() {
        return bugRisk;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return bugList;
    }

    public String getIcon() {
        return iconCode;
    }
}
