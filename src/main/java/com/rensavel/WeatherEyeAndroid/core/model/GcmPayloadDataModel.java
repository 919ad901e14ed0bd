/*
 * Holds only the place code of a push message's data block; Jackson skips other keys, and the
 * getter returns null when "PlaceCode" is absent.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The data block of a push message. The place code is matched, ignoring case, against the place
 * codes of the saved locations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GcmPayloadDataModel
{
    @JsonProperty("PlaceCode")
    private String placeCode;

    public String getPlaceCode() {
        return placeCode;
    }
}
