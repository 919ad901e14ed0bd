/*
 * Describes a TV input read from JSON: display name, name, description, channel list and supported
 * countries, with expiry inherited from ExpirableModel. A missing channel list is replaced by a
 * stored empty list. The country array is parsed from one JSON string on first request and then
 * cached.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.TvContractUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TvInputModel extends ExpirableModel {
    @JsonProperty("DisplayName")
    private String displayName;
    @JsonProperty("Name")
    private String name;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("SupportedCountries")
    private String supportedCountriesString;
    @JsonIgnore
    private String[] supportedCountries;
    @JsonProperty("Channels")
    private List<ChannelInfoModel> channels;

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<ChannelInfoModel> getChannels() {
        if (channels == null) {
            channels = new ArrayList<>();
        }
        return channels;
    }

    /**
     * Ignored by Jackson, so the derived array is never read from or written to JSON; a null parse
     * result is retried on every call.
     */
    @JsonIgnore
    public String[] getSupportedCountries() {
        if (supportedCountries == null) {
            supportedCountries = TvContractUtils.stringToSupportedCountries(supportedCountriesString);
        }
        return supportedCountries;
    }
}
