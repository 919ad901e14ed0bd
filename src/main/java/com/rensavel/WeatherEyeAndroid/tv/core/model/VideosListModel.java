/*
 * Maps one JSON video category, with its name and its videos, onto an object that Jackson fills
 * and whose video list is created empty on first access.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideosListModel {

    @JsonProperty("Category")
    protected String category;

    @JsonProperty("Videos")
    protected List<VideoModel> videoModelList;


    public VideosListModel() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<VideoModel> getVideoModelList() {
        // A missing Videos key or a null passed to the setter leaves the field null, and the field
        // is then replaced by an empty list here.
        if (videoModelList == null) {
            videoModelList = new ArrayList<>();
        }
        return videoModelList;
    }

    public void setVideoModelList(List<VideoModel> videoModelList) {
        this.videoModelList = videoModelList;
    }

    public void addVideo(VideoModel videoModel) {
        getVideoModelList().add(videoModel);
    }

}
