package com.rensavel.WeatherEyeAndroid.tv.core.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The "user" part of photo metadata. None of its values are read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhotoUserMetaModel implements Serializable {
}
