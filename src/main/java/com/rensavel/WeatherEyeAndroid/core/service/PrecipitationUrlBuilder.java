/*
 * Radar URL builder whose only change is the URL pattern, taken from the maps configuration's
 * precipitation layer URL. Region handling and URL assembly are inherited unchanged from
 * RadarUrlBuilder.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class PrecipitationUrlBuilder extends RadarUrlBuilder {

    public PrecipitationUrlBuilder(Context context, IMap pelMap, IConfiguration configuration, IUserSettingRepository repository) {
        super(context, pelMap, configuration, repository);
    }

    @Override
    protected String getBaseUrl() {
       return configuration.getMapsConfig().getPrecipitationLayerUrl();
    }


}
