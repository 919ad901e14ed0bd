/*
 * Photo settings bound by Jackson: two radius values and a categories array. An absent radius
 * stays at the primitive default 0.0 and absent categories stay null. getPhotoCategories returns
 * the stored array itself, so a change made by a caller shows here.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PhotoConfig {

    @JsonProperty("panoramioCityRadius")
    private double panoramioCityRadius;

    @JsonProperty("panoramioOtherRadius")
    private double panoramioOtherRadius;

    @JsonProperty("categories")
    private String[] photoCategories;

    public PhotoConfig() {
        // Purposely left blank. Used for instance creation in JSON parser
    }


    public double getCityRadius() {
        return panoramioCityRadius;
    }
    public double getOtherRadius() {
        return panoramioOtherRadius;
    }
    public String[] getPhotoCategories() { return photoCategories; }
}
