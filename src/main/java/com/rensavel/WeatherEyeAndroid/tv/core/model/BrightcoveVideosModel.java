/*
 * List wrapper bound by Jackson: the JSON items array becomes BrightcoveVideo entries and unknown
 * keys are skipped. When items is absent the list is null, so callers must check for null.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrightcoveVideosModel extends ExpirableModel {

    @JsonProperty("items")
    private List<BrightcoveVideo> videos;

    public List<BrightcoveVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<BrightcoveVideo> videos) {
        this.videos = videos;
    }
}
