/*
 * A read-only holder of four name strings that Jackson fills from one entry, skipping unknown
 * keys. It is Serializable, so Java serialization can write it along with an object that holds it.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One entry of the "name" list of a location found by code: the location, province, county and
 * country names. The keys follow PelmSearchLocationByCodeModel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NameModel implements Serializable
{

    /**
     * Each field is null when its key is absent; no defaults are applied.
     */
    @JsonProperty("name")
    String name;

    @JsonProperty("provName")
    String provName;

    @JsonProperty("countyName")
    String countyName;

    @JsonProperty("countryName")
    String countryName;

    public String getName() {
        return name;
    }

    public String getProvName() {
        return provName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCountryName() {
        return countryName;
    }
}
