package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The "videoFullLength" part of a Brightcove video. None of its values are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BrightcoveVideoInfo {
}
