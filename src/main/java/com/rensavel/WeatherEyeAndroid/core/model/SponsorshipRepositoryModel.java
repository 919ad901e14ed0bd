/*
 * Holds a list of sponsorship models with a last-updated timestamp and a search code. Jackson
 * ignores unknown JSON properties when binding it, and the list getter never returns null.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SponsorshipRepositoryModel {


    protected long lastUpdated;
    protected String searchCode;
    protected List<SponsorshipModel> sponsorshipModels;


    public List<SponsorshipModel> getSponsorshipModels() {
        // A list that was never set, or was set to null, is replaced by a new empty ArrayList.
        // That list is kept in the field, so items added through the returned list stay in the
        // model.
        if (sponsorshipModels == null) {
            sponsorshipModels = new ArrayList<SponsorshipModel>();
        }
        return sponsorshipModels;
    }

    public void setSponsorshipModels(List<SponsorshipModel> sponsorshipModels) {
        this.sponsorshipModels = sponsorshipModels;
    }


    public long getLastUpdated() {
        return lastUpdated;
    }


    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }


}
