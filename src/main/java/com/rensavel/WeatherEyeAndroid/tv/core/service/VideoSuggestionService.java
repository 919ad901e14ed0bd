/*
 * Answers a search query with matching videos for the stored backup location. It builds the same
 * videos URL as its parent but fetches it over HTTP, blocking until the response arrives. Each
 * video whose title contains any word of the query becomes one suggestion. Null is returned when
 * the request throws an I/O error or gives no video list.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.IUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.utilities.StringUtil;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoCategoryModels;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoSuggestionModel;
import com.rensavel.WeatherEyeAndroid.tv.core.model.VideoSuggestionsModel;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;
import com.rensavel.WeatherEyeAndroid.tv.core.util.HttpUtil;

import java.io.IOException;

public class VideoSuggestionService extends VideoService {

    private TvApplication application;
    private IUrlBuilder urlBuilder;
    
    public VideoSuggestionService(TvApplication application, IUrlBuilder urlBuilder) {
        super(application, urlBuilder);
        this.application = application;
        this.urlBuilder = urlBuilder;
    }

    public VideoSuggestionsModel getVideoSuggestions(final String query) {

        try {
            // The location comes from the repository's backup location, not from the caller, so
            // suggestions follow whatever location is stored there.
            VideoCategoryModels videoCategoryModels = HttpUtil.get(urlBuilder.getUrl(DATA_TYPE, getLocation()), VideoCategoryModels.class);

            if(videoCategoryModels != null && videoCategoryModels.getVideos() != null) {
                String lowerCaseQuery = query.toLowerCase();
                // Splitting on whitespace runs means an empty query, or one with leading spaces,
                // produces an empty word that every title contains, so every titled video then
                // matches. A null query fails at the lowercasing just above.
                String[] queryList = lowerCaseQuery.split("\\s+");

                VideoSuggestionsModel videoSuggestionsModel = new VideoSuggestionsModel();
                for (VideoModel videoModel: videoCategoryModels.getVideos()) {
                    if(!StringUtil.isNullOrEmpty(videoModel.getTitle())) {
                        for(String matchString: queryList) {
                            String lowerCaseTitle = videoModel.getTitle().toLowerCase();
                            if(lowerCaseTitle.contains(matchString)) {
                                VideoSuggestionModel suggestion = new VideoSuggestionModel();
                                suggestion.setTitle(videoModel.getTitle());
                                suggestion.setDuration(videoModel.getDuration());
                                suggestion.setThumbnailUrl(videoModel.getThumbnailUrl());
                                suggestion.setVideoUrl(videoModel.getVideoUrl());
                                suggestion.setType(videoModel.getType());
                                videoSuggestionsModel.addVideoSuggestion(suggestion);
                                // The first matching word ends the word loop, so each video gives
                                // at most one suggestion. For example, "rain radar" against "Rain
                                // Radar Update" adds it once.
                                break;
                            }
                        }
                    }
                }
                return videoSuggestionsModel;
            } else {
                Log.i("SearchTest", "getVideoSuggestions null, query: " + query);
            }
        }
        catch (IOException e) {
            // An I/O failure is printed and falls through to the null return, the same result as
            // an empty response.
            e.printStackTrace();
        }

        return null;
    }

    private LocationModel getLocation() {
        return LocationRepository.getBackupLocation();
    }


}
