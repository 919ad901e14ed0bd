/*
 * Jackson fills the data code and the profile and product lists, skipping unknown keys, while the
 * expiry fields come from ExpirableModel. After parsing, only the data code can change, through
 * its setter.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The profile of one location, keyed by its data code: which data types are available there and
 * which products are offered. It comes from the profile data service or the packaged default
 * profile files; ProfileService sets the data code from the requested location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationProfileModel extends ExpirableModel
{
    /**
     * May be replaced after parsing through setDataCode, so the value held can differ from the
     * parsed JSON.
     */
    @JsonProperty("DataCode")
    private String dataCode;

    /**
     * Returned as parsed, not copied, so changes made through the getter alter this model.
     */
    @JsonProperty("Profiles")
    private List<ProfileModel> profiles;

    @JsonProperty("Products")
    private List<ProductModel> products;

    public String getDataCode() {
        return dataCode;
    }
    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    /**
     * Null when the key is missing, which makes ProfileManager fall back to a default profile.
     */
    public List<ProfileModel> getProfiles() {
        return profiles;
    }

    /**
     * Null when the key is missing, which makes ProfileManager fall back to a default profile.
     */
    public List<ProductModel> getProducts() {
        return products;
    }
}
