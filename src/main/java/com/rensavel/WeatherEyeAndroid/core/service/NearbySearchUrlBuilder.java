/*
 * Position search URL builder that takes its base URL template from the nearby-search setting in
 * configuration and inherits the rest from PositionSearchUrlBuilder.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class NearbySearchUrlBuilder extends PositionSearchUrlBuilder {

	public NearbySearchUrlBuilder(Context context, IConfiguration configuration) {
		super(context, configuration);
	}

	@Override
	protected String getBaseUrl() {
		return configuration.getNearbySearchUrl();
	}
}
