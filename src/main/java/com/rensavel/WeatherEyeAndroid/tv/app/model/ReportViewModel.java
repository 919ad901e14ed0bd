/*
 * Holds the text, icon and risk values for one report card. Each getter returns exactly what its
 * setter stored, with no fallbacks, so the strings and the icon default to null.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import android.graphics.drawable.Drawable;

public class ReportViewModel {
    private String reportTitle;
    private String reportSubtitle;
    private String reportDescription;
    private Drawable icon;
    private String riskIndex;
    private String riskLevel;
    /**
     * Holds the colour passed to setIndexBackgroundColor; if it is never set, it stays 0.
     */
    private int color;

    public ReportViewModel(){}

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportSubtitle(String reportSubtitle) {
        this.reportSubtitle = reportSubtitle;
    }

    public String getReportSubtitle() {
        return reportSubtitle;
    }

    /**
     * The description accessors drop the report prefix from their names but read and write
     * reportDescription.
     */
    public void setDescription(String description) {
        reportDescription = description;
    }

    public String getDescription() {
        return reportDescription;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setRiskIndex(String riskIndex) {
        this.riskIndex = riskIndex;
    }

    public String getRiskIndex() {
        return riskIndex;
    }

    public void setIndexBackgroundColor(int givenColor) {
        this.color = givenColor;
    }

    public int  getIndexBackgroundColor() {
        return color;
    }
}
