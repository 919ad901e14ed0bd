/*
 * Holds a warning card's title, subtitle, city title, description and icon. Getters return the
 * stored values unchanged, so anything not set comes back null, with no dash fallback as in
 * WeatherViewModel.
 */
package com.rensavel.WeatherEyeAndroid.tv.app.model;

import android.graphics.drawable.Drawable;

public class WarningsViewModel {
    private String warningTitle;
    private String warningSubtitle;
    private String cityTitle;
    private String warningDescription;
    /**
     * The setter stores the given Drawable reference itself rather than a copy.
     */
    private Drawable icon;


    public WarningsViewModel(){}

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public String getWarningDescription() {
        return warningDescription;
    }

    public void setWarningDescription(String warningDescription) {
        this.warningDescription = warningDescription;
    }

    public String getWarningTitle() {
        return warningTitle;
    }

    public void setWarningTitle(String warningTitle) {
        this.warningTitle = warningTitle;
    }

    public void setWarningSubtitle(String warningSubtitle) {
        this.warningSubtitle = warningSubtitle;
    }

    public String getWarningSubtitle() {
        return warningSubtitle;
    }
}
