/*
 * Answers a search query with matching photos from one fixed photo category. The category is
 * fetched over HTTP, and the call blocks until the response arrives. Each photo whose title
 * contains any word of the query becomes one suggestion, tagged with that category. Null is
 * returned when the request throws an I/O error or gives no photo list.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotoSuggestionsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.PhotosModel;
import com.rensavel.WeatherEyeAndroid.tv.core.util.HttpUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.util.PhotoLookup;

import java.io.IOException;

public class PhotoSuggestionService {

    private TvApplication tvApplication;
    private IUrlBuilder urlBuilder;
    private static final String PHOTO_CATEGORY_ID = "786";

    public PhotoSuggestionService(TvApplication tvApplication, IUrlBuilder urlBuilder) {
        this.tvApplication = tvApplication;
        this.urlBuilder = urlBuilder;
    }

    public PhotoSuggestionsModel getPhotoSuggestions(final String query) {

        try {
            // No location is passed; only the category id goes into the request URL.
            PhotosModel photosModel = HttpUtil.get(urlBuilder.getUrl(PHOTO_CATEGORY_ID, null), PhotosModel.class);

            if(photosModel != null && photosModel.getPhotos() != null) {
                String lowerCaseQuery = query.toLowerCase();
                // The query is split on runs of whitespace. An empty query, or one starting with
                // whitespace, yields an empty word that every title contains, so every titled
                // photo then matches. A null query fails here, because it was lowercased just
                // above.
                String[] queryList = lowerCaseQuery.split("\\s+");

                PhotoSuggestionsModel photoSuggestionsModel = new PhotoSuggestionsModel();
                for (PhotoModel photoModel: photosModel.getPhotos()) {
                    if(!StringUtil.isNullOrEmpty(photoModel.getTitle())) {
                        for(String matchString: queryList) {
                            String lowerCaseTitle = photoModel.getTitle().toLowerCase();
                            if(lowerCaseTitle.contains(matchString)) {
                                PhotoSuggestionModel suggestion = new PhotoSuggestionModel();
                                suggestion.setTitle(photoModel.getTitle());
                                suggestion.setUrl(photoModel.getUrl());
                                suggestion.setUserFirstName(photoModel.getUserFirstName());
                                suggestion.setUserLastName(photoModel.getUserLastName());
                                suggestion.setCategoryId(PHOTO_CATEGORY_ID);
                                suggestion.setCategoryName(PhotoLookup.getPhotoCategoryName(tvApplication, PHOTO_CATEGORY_ID));
                                photoSuggestionsModel.addPhotoSuggestion(suggestion);
                                // Stopping at the first matching word keeps each photo to at most
                                // one suggestion. For example, the query "snow storm" and the
                                // title "Snow Storm" give a single suggestion.
                                break;
                            }
                        }
                    }
                }
                return photoSuggestionsModel;
            } else {
                Log.i("SearchTest", "getPhotoSuggestions null, query: " + query);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
