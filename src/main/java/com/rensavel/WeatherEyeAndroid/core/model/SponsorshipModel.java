/*
 * Plain holder for sponsorship display data. None of its fields carries a JSON annotation, so
 * Jackson binds them through the getters and setters, and unknown keys are skipped. The protected
 * fields are reachable from subclasses directly.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Sponsorship is the model that encapsulates the collection of SponsorshipDensityModel together
 * with the sponsorship text, icon data and click URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorshipModel {

    protected String sponsorshipText;

    protected byte[] iconData;

    protected String clickUrl;

    protected List<SponsorshipDensityModel> sponsorshipModels;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getSponsorshipText() {
        return sponsorshipText;
    }

    public void setSponsorshipText(String sponsorshipText) {
        this.sponsorshipText = sponsorshipText;
    }

    /**
     * Creates and stores an empty list when none was set, so items added to the returned list stay
     * on this object.
     */
    public List<SponsorshipDensityModel> getSponsorshipModels() {
        if (sponsorshipModels == null) {
            sponsorshipModels = new ArrayList<SponsorshipDensityModel>();
        }
        return sponsorshipModels;
    }

    public void setSponsorshipModels(List<SponsorshipDensityModel> sponsorshipModels) {
        this.sponsorshipModels = sponsorshipModels;
    }

    public byte[] getIconData() {
        return iconData;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getIconData.
     */
    public void setIconData(byte[] iconData) {
        this.iconData = iconData;
    }
}
