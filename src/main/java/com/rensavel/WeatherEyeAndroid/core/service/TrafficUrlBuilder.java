/*
 * Radar URL builder for the traffic layer. It swaps in the maps configuration's traffic layer
 * pattern and exposes the two-argument getUrl that ITrafficUrlBuilder requires. Because it extends
 * RadarUrlBuilder, the visible region passed in is replaced by the configured region around the
 * map center, or by the map's own region.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.map.MapVisibleRegion;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class TrafficUrlBuilder extends RadarUrlBuilder implements ITrafficUrlBuilder {


    public TrafficUrlBuilder(Context context, IMap pelMap, IConfiguration configuration, IUserSettingRepository repository) {
        super(context, pelMap, configuration, repository);
    }

    @Override
    protected String getBaseUrl() {
       return configuration.getMapsConfig().getTrafficLayerUrl();
    }

    @Override
    public String getUrl(LocationModel inLocation, MapVisibleRegion inputVisibleRegion){
        // Forwards an empty type string, since traffic URLs have no data type.
        return super.getUrl("", inLocation, inputVisibleRegion);
    }
}
