/*
 * Pairs a recommendation with the single VideoModel it points to, set and read through plain
 * accessors.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.model;

public class VideoRecommendationModel extends RecommendationModel {
    private VideoModel video;

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
        this.video = video;
    }
}
