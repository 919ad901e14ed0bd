/*
 * A plain mutable pair of a screen density and an icon URL, filled through setters that store the
 * values without checks.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The sponsorship icon URL for one screen density (in dpi, for example 240), as cut from the
 * sponsorship response with the prefixes of the matching SponsorshipDensity config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorshipDensityModel
{

    /**
     * Primitive, so it stays 0 until setIconResolution is called.
     */
    protected int iconResolution;

    protected String iconUrl;

    public int getIconResolution() {
        return iconResolution;
    }

    public void setIconResolution(int iconResolution) {
        this.iconResolution = iconResolution;
    }

    /**
     * Null when the icon token was not found in the response.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
