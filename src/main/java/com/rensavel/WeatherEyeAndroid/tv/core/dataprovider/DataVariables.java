/*
 * Extends the core data variable names with a key for video data.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.dataprovider;

public class DataVariables extends com.rensavel.WeatherEyeAndroid.core.dataprovider.DataVariables {
    public static final String VIDEO = "Video";
}
