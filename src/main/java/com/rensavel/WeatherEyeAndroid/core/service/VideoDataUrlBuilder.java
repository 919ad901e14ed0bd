/*
 * Supplies the configured video data URL as the base URL for the URL-building logic it inherits
 * from BaseDataUrlBuilder.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class VideoDataUrlBuilder extends BaseDataUrlBuilder {

    public VideoDataUrlBuilder(Context context, IConfiguration configuration) {
        super(context, configuration);
    }

    @Override
    protected String getBaseUrl() {
        return configuration.getVideoDataUrl();
    }
}
