/*
 * Jackson bean that keeps only the URL of each photo entry. It is Serializable, so it can be put
 * in a Bundle or Intent.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One photo taken near a location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoByLocationModel implements Serializable {

    @JsonProperty("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
