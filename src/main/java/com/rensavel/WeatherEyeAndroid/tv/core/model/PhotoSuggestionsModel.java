/*
 * Collects photo suggestions in a list that is created empty on first access, so
 * addPhotoSuggestion can append without a prior setter call. A list passed to the setter is used
 * directly, and later additions go into it.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.util.ArrayList;
import java.util.List;

public class PhotoSuggestionsModel {
    private List<PhotoSuggestionModel> photoSuggestions;

    public List<PhotoSuggestionModel> getPhotoSuggestions() {
        if (photoSuggestions == null) {
            photoSuggestions = new ArrayList<>();
        }
        return photoSuggestions;
    }

    public void setPhotoSuggestions(List<PhotoSuggestionModel> photoSuggestions) {
        this.photoSuggestions = photoSuggestions;
    }

    public void addPhotoSuggestion(PhotoSuggestionModel photoSuggestionModel) {
        getPhotoSuggestions().add(photoSuggestionModel);
    }
}
