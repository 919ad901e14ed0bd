/*
 * A video entry that Jackson fills from JSON: each field is bound to the capitalised key on its
 * @JsonProperty, and keys not listed are skipped instead of failing the parse. Being Serializable,
 * an instance can be put whole into a Bundle or intent extra, and a subclass inherits the same
 * bindings.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One video of a video list. Not final: suggestions extend it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoModel implements Serializable {

    @JsonProperty("Title")
    private String title;

    @JsonProperty("VideoUrl")
    private String videoUrl;

    @JsonProperty("ThumbnailUrl")
    private String thumbnailUrl;

    /**
     * Kept as the raw JSON text; nothing here parses it into a length of time.
     */
    @JsonProperty("Duration")
    private String duration;

    @JsonProperty("Type")
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
