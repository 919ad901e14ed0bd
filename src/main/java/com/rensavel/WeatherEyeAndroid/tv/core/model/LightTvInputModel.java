/*
 * Description of a TV input bound by Jackson, holding display name, name, description and a raw
 * SupportedCountries string, with unknown keys skipped. The country array is excluded from JSON
 * and built lazily from that string on first request, then cached.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.TvContractUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LightTvInputModel extends ExpirableModel {

    @JsonProperty("DisplayName")
    private String displayName;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Description")
    private String description;

    @JsonProperty("SupportedCountries")
    private String supportedCountriesString;

    /**
     * Cache filled by getSupportedCountries; JsonIgnore keeps the parser from reading or writing
     * it.
     */
    @JsonIgnore
    private String[] supportedCountries;

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {return description;}

    @JsonIgnore
    public String[] getSupportedCountries() {
        // Converts only while the cache is null, so later calls return the same array; if the
        // conversion gives null, it runs again on every call.
        if (supportedCountries == null) {
            supportedCountries = TvContractUtils.stringToSupportedCountries(supportedCountriesString);
        }
        return supportedCountries;
    }
}
