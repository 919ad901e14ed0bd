/*
 * Reuses the radar URL building and swaps only the template, which it takes from the maps
 * configuration's cloud layer address.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.map.IMap;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class CloudUrlBuilder extends RadarUrlBuilder {
	public CloudUrlBuilder(Context context, IMap map, IConfiguration configuration, IUserSettingRepository userSettingRepository) {
		super(context, map, configuration, userSettingRepository);
	}
	
	@Override
	protected String getBaseUrl() {
		return configuration.getMapsConfig().getCloudLayerUrl();
	}
}
