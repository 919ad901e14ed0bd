/*
 * Layer settings that add integer Alpha and AnimationTime values to the legend and logo URLs
 * inherited from MapLayerSettingModel; both are 0 when the JSON leaves them out.
 */
package com.rensavel.WeatherEyeAndroid.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RadarLayerSettingModel extends MapLayerSettingModel {

    @JsonProperty("Alpha")
    private int alpha;

    @JsonProperty("AnimationTime")
    private int animationTime;

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }
}
