/*
 * Holds one named group of PelmSearchLocationModel entries with its row count as text, and
 * converts the group name to a LocationType the same way PelmSearchProfileByCodeModel does.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PelmSearchProfileModel {

    @JsonProperty("name")
    private String name;

    @JsonProperty("rowCount")
    String rowCount;

    @JsonProperty("location")
    List<PelmSearchLocationModel> locations;

    public String getRowCount() {
        return rowCount;
    }

    /**
     * Case-insensitive match on four names; every other name, including Golf and Ski, maps to
     * City.
     */
    public LocationType getName() {

        return name.toLowerCase().equals("city") ? LocationType.City :
                name.toLowerCase().equals("airport") ? LocationType.Airport :
                        name.toLowerCase().equals("park") ? LocationType.Park :
                                name.toLowerCase().equals("school") ? LocationType.School :
                                        LocationType.City;
    }

    public List<PelmSearchLocationModel> getLocations() {
        return locations;
    }

    public void setLocations(List<PelmSearchLocationModel> locations) {
        this.locations = locations;
    }
}
