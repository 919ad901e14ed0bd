/*
 * Expirable wrapper for a photo response whose JSON result object becomes a PhotosResultModel;
 * getPhotos reaches through it to the photo list.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotosModel extends ExpirableModel {

    @JsonProperty("result")
    private PhotosResultModel photosResult;

    public PhotosResultModel getPhotosResult() {
        return photosResult;
    }

    public void setPhotosResult(PhotosResultModel photosResult) {
        this.photosResult = photosResult;
    }

    /**
     * Ignored by Jackson, so this shortcut is not written out as an extra property. It returns
     * null when no result was parsed, so callers must check before iterating.
     */
    @JsonIgnore
    public List<PhotoModel> getPhotos() {
        return photosResult != null ? photosResult.getPhotos() : null;
    }
}
