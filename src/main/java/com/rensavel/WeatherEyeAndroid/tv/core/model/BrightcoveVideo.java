/*
 * Video entry bound by Jackson, where videoFullLength maps to a nested BrightcoveVideoInfo and
 * HLSURL to the stream URL string. Unknown JSON keys are skipped, and both fields stay null when
 * absent.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.rensavel.WeatherEyeAndroid.core.model.ExpirableModel;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrightcoveVideo extends ExpirableModel {

    @JsonProperty("videoFullLength")
    private BrightcoveVideoInfo videoInfo;

    @JsonProperty("HLSURL")
    private String url;

    public BrightcoveVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(BrightcoveVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
