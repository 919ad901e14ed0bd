/*
 * Jackson bean wrapping the list of photos. The list is null, not empty, when the key is missing,
 * so callers must check it before iterating.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * The "result" part of a photo category response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotosResultModel implements Serializable {

    @JsonProperty("photos")
    private List<PhotoModel> photos;

    public List<PhotoModel> getPhotos() {
        return photos;
    }
}
