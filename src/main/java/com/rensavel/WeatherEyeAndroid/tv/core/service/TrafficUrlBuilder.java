/*
 * Builds traffic layer URLs for the visible map region by reusing the shared map URL builder, with
 * the traffic layer URL as its base. Each built URL is written to the Android log under the
 * MapsTest tag before it is returned.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.service;

import android.content.Context;
import android.util.Log;

import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.service.ITrafficUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.service.MapsUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class TrafficUrlBuilder extends MapsUrlBuilder implements ITrafficUrlBuilder {

    public TrafficUrlBuilder(Context context, IConfiguration configuration, IUserSettingRepository userSettingRepository) {
        super(context, configuration, userSettingRepository);
    }

    @Override
    protected String getBaseUrl() {
        // Only the base comes from the traffic entry of the maps configuration; the rest of the
        // URL is built by the inherited code.
        return configuration.getMapsConfig().getTrafficLayerUrl();
    }

    @Override
    public String getUrl(LocationModel locationModel, MapVisibleRegion visibleRegion) {
        // traffic layer uses an empty category
        String url = super.getUrl("", locationModel, visibleRegion);
        Log.i("MapsTest", "TrafficUrlBuilder: " + url);
        return url;
    }

}
