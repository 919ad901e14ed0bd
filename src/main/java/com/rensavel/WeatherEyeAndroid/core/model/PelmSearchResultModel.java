/*
 * A search response that Jackson fills with timing, status and profile data, and that also takes
 * part in ExpirableModel's freshness checks. The availability is kept as text and turned into the
 * Availability enum on read, with Active as the default. getProfiles never returns null, and
 * isFresh combines the two time fields.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of a text, nearby or follow-me search, one profile per location type. Same keys
 * and timing rules as PelmSearchResultByCodeModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PelmSearchResultModel extends ExpirableModel
{

    /**
     * Epoch milliseconds of the download; 0 until set.
     */
    @JsonProperty("downloadTime")
    long downloadTime;

    @JsonProperty("refreshTime")
    long refreshTime;

    @JsonProperty("StatusCode")
    String statusCode;

    @JsonProperty("StatusText")
    String statusText;

    @JsonProperty("profile")
    List<PelmSearchProfileModel> profiles;

    private String availability;

    /**
     * When no availability string is stored, the result reads as Active.
     */
    @Override
    public Availability getAvailability() {
        return availability != null ? Availability.fromString(availability) : Availability.Active;
    }

    /**
     * Passing null stores Inactive rather than clearing the field.
     */
    @Override
    public void setAvailability(Availability availability) {
        // Stored as the enum's toString text, which getAvailability turns back with
        // Availability.fromString.
        this.availability = availability != null ? availability.toString() : Availability.Inactive.toString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * Lazily creates an empty list so callers never receive null. The created list is kept in the
     * field.
     */
    public List<PelmSearchProfileModel> getProfiles() {
        // This also covers a response whose "profile" key was missing.
        if (profiles == null) {
            profiles = new ArrayList<PelmSearchProfileModel>();
        }
        return profiles;
    }

    /**
     * PelmSearchModelRequest stores the refresh time it computes here as is, with no default
     * applied.
     */
    @Override
    public long getRefreshTime() {
        return refreshTime;
    }

    @Override
    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public long getDownloadTime() {
        return downloadTime;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * refreshTime is read in seconds and downloadTime in epoch milliseconds. A downloadTime of 0
     * means never downloaded, so the result is always stale.
     */
    @Override
    public boolean isFresh() {
        // For example, a refreshTime of 300 and a downloadTime of 1000000 keep the result fresh
        // until the clock passes 1300000 ms. The multiplication is done in long arithmetic.
        return downloadTime != 0 && (getRefreshTime() * 1000) + downloadTime > System.currentTimeMillis();
    }
}
