/*
 * Base for report cards. Subclasses must supply risk, title, subtitle and description, while
 * index, index background colour and icon default to an empty string, 0 and an empty string.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.io.Serializable;

public abstract class ReportModel implements Serializable {
    public abstract String getRisk();

    public abstract String getTitle();

    public abstract String getSubtitle();

    public String getIndex() {
        return "";
    }

    public int getIndexBackgroundColor() {
        return 0;
    }

    public String getIcon() {
        return "";
    }

    public abstract String getDescription();
}
