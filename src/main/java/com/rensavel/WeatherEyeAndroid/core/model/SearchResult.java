/*
 * A mutable holder of grouped search locations and the search status. The expiry fields come from
 * ExpirableModel, and Jackson reads and writes the three annotated keys.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The app's form of a location search result: one list of locations per result group (location
 * type), in the order the search service returned them. ObjectUtil fills it from the search
 * responses; the expiry and refresh times come from the configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResult extends ExpirableModel
{
    /**
     * The outer list has one entry per group and each inner list holds that group's locations. It
     * is stored without copying, so later changes to the passed list show here.
     */
    @JsonProperty("Locations")
    private List<List<LocationModel>> locations;

    @JsonProperty("StatusCode")
    private String statusCode;

    @JsonProperty("StatusText")
    private String statusText;

    /**
     * Null until set; an empty outer list means the search found no group.
     */
    public List<List<LocationModel>> getLocations() {
        return locations;
    }
    public void setLocations(List<List<LocationModel>> locations) {
        this.locations = locations;
    }

    /**
     * The status fields have setters only; nothing in this class reads them back.
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
}
