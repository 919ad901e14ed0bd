/*
 * Groups the search-by-code location entries that share one profile name, and turns that name into
 * a LocationType.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PelmSearchProfileByCodeModel {

    @JsonProperty("name")
    private String name;

    @JsonProperty("rowCount")
    String rowCount;

    @JsonProperty("location")
    List<PelmSearchLocationByCodeModel> locations;

    public String getRowCount() {
        return rowCount;
    }

    /**
     * Compares the lowercased name against city, airport, park and school, and any other name
     * falls back to City. So "AIRPORT" gives Airport, and "Ski" gives City even though a Ski
     * constant exists.
     */
    public LocationType getName() {

        return name.toLowerCase().equals("city") ? LocationType.City :
                name.toLowerCase().equals("airport") ? LocationType.Airport :
                        name.toLowerCase().equals("park") ? LocationType.Park :
                                name.toLowerCase().equals("school") ? LocationType.School :
                                        LocationType.City;
    }

    public List<PelmSearchLocationByCodeModel> getLocations() {
        return locations;
    }

    public void setLocations(List<PelmSearchLocationByCodeModel> locations) {
        this.locations = locations;
    }
}
