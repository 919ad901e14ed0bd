/*
 * Supplies the precipitation layer URL from the maps configuration as the base for the inherited
 * map URL building. The class is exposed through the radar URL builder interface.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.IRadarUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.MapsUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class PrecipitationUrlBuilder extends MapsUrlBuilder implements IRadarUrlBuilder {

    public PrecipitationUrlBuilder(Context context, IConfiguration configuration, IUserSettingRepository userSettingRepository) {
        super(context, configuration, userSettingRepository);
    }

    @Override
    protected String getBaseUrl() {
        // Read from the maps configuration on every call rather than stored.
        return configuration.getMapsConfig().getPrecipitationLayerUrl();
    }
}
