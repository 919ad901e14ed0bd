/*
 * Top-level search-by-code response: status fields, the list of profiles, and the timing values
 * that ExpirableModel uses to decide whether a cached copy is still fresh. Availability is kept as
 * a string and converted on each read or write.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PelmSearchResultByCodeModel extends ExpirableModel {

    @JsonProperty("downloadTime")
    long downloadTime;

    @JsonProperty("refreshTime")
    long refreshTime;

    @JsonProperty("StatusCode")
    String statusCode;

    @JsonProperty("StatusText")
    String statusText;

    @JsonProperty("profile")
    List<PelmSearchProfileByCodeModel> profiles;

    private String availability;

    /**
     * A missing availability reads as Active, while setting null stores Inactive, so a value that
     * was never set and one explicitly cleared read back differently.
     */
    @Override
    public Availability getAvailability() {
        return availability != null ? Availability.fromString(availability) : Availability.Active;
    }

    @Override
    public void setAvailability(Availability availability) {
        this.availability = availability != null ? availability.toString() : Availability.Inactive.toString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Creates and keeps an empty list on the first call when none was parsed, so callers can
     * iterate or add without a null check.
     */
    public List<PelmSearchProfileByCodeModel> getProfiles() {

        if (profiles == null) {
            profiles = new ArrayList<PelmSearchProfileByCodeModel>();
        }
        return profiles;
    }

    public void setProfile(List<PelmSearchProfileByCodeModel> profiles) {
        this.profiles = profiles;
    }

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
     * The copy is fresh while downloadTime plus refreshTime, converted from seconds to
     * milliseconds, is still in the future. A downloadTime of 0 is never fresh. Example:
     * downloadTime 1,000,000 and refreshTime 600 stay fresh until the clock passes 1,600,000 ms.
     */
    @Override
    public boolean isFresh() {
        return downloadTime != 0 && (getRefreshTime() * 1000) + downloadTime > System.currentTimeMillis();
    }
}
