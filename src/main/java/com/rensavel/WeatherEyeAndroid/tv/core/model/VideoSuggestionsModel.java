/*
 * Holds a list of video suggestions that is created empty on first access.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import java.util.ArrayList;
import java.util.List;

public class VideoSuggestionsModel {

    private List<VideoSuggestionModel> videoSuggestions;

    public List<VideoSuggestionModel> getVideoSuggestions() {
        // A null list, from construction or from setVideoSuggestions(null), is replaced here by a
        // new empty one.
        if (videoSuggestions == null) {
            videoSuggestions = new ArrayList<>();
        }
        return videoSuggestions;
    }

    public void setVideoSuggestions(List<VideoSuggestionModel> videoSuggestions) {
        this.videoSuggestions = videoSuggestions;
    }

    /**
     * Appends through the getter, so it never appends onto null.
     */
    public void addVideoSuggestion(VideoSuggestionModel videoSuggestionModel) {
        getVideoSuggestions().add(videoSuggestionModel);
    }
}
