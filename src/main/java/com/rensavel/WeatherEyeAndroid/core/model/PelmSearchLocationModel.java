/*
 * Holds one search hit as Jackson fills it and derives two values from it. isPointcast compares
 * the data code with the place code, and getSearchcode joins the place, data and postal codes into
 * one key. The fields have no setters, so only parsing changes them; unknown keys are skipped. It
 * is Serializable, so Java serialization can write it.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A location from a text, nearby or follow-me search. The keys are those of
 * PelmSearchLocationByCodeModel, except that "name" is a plain string here and the county name
 * comes with the location. isPointcast and the search code are derived, not read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PelmSearchLocationModel implements Serializable
{

    @JsonProperty("name")
    String name;

    @JsonProperty("postalCode")
    String postalCode;

    @JsonProperty("dataCode")
    String dataCode;

    @JsonProperty("adLocation")
    String adLocation;

    @JsonProperty("adCountryProv")
    String adCountryProv;

    /**
     * The JSON key "code" feeds the place code, which forms the first part of the search code.
     */
    @JsonProperty("code")
    String placeCode;

    @JsonProperty("provCode")
    String provCode;

    @JsonProperty("provName")
    String provName;

    @JsonProperty("countryCode")
    String countryCode;

    @JsonProperty("countryName")
    String countryName;

    @JsonProperty("countyName")
    private String countyName;

    @JsonProperty("countyCode")
    private String countyCode;

    @JsonProperty("countryDisplayCode")
    private String countryDisplayCode;

    /**
     * Boxed Double, so a missing coordinate stays null rather than 0; callers must check it before
     * unboxing.
     */
    @JsonProperty("latitude")
    Double latitude;

    @JsonProperty("longitude")
    Double longitude;

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getDataCode() {
        return dataCode;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public String getAdCountryProv() {
        return adCountryProv;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getProvCode() {
        return provCode;
    }

    public String getProvName() {
        return provName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public String getCountryDisplayCode() {
        return countryDisplayCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Same rule as PelmSearchLocationByCodeModel: placeCode, then dataCode only when pointcast,
     * then postalCode, joined by underscores, e.g. "P1__A1" or "P1_D2_A1". Without a postal code
     * the string ends in an underscore.
     */
    public String getSearchcode() {
        // String.format writes a null placeCode as the text "null", so a location without a code
        // and not pointcast gives, for example, "null__A1".
        if (postalCode != null) {
            return isPointcast() ? String.format("%s_%s_%s", placeCode, dataCode, postalCode) : String.format("%s__%s", placeCode, postalCode);
        }
        // The trailing underscore keeps two separators, as in the postal-code form: "P1__" against
        // "P1__A1", and "P1_D2_" against "P1_D2_A1".
        return isPointcast() ? String.format("%s_%s_", placeCode, dataCode) : String.format("%s__", placeCode);
    }

    /**
     * A location counts as pointcast when it has a dataCode that differs from placeCode. This
     * throws NullPointerException if dataCode is set while placeCode is null.
     */
    public boolean isPointcast() {
        // A data code equal to the place code, such as both "P1", is not pointcast. The comparison
        // is case-sensitive, so "p1" against "P1" counts as pointcast.
        return getDataCode() != null && !getPlaceCode().equals(getDataCode());
    }
}
