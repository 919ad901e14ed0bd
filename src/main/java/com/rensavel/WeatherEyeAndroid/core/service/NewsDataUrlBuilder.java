/*
 * Data URL builder that differs from BaseDataUrlBuilder only in taking its base URL from the
 * configured news data URL.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class NewsDataUrlBuilder extends BaseDataUrlBuilder {

	public NewsDataUrlBuilder(Context context, IConfiguration configuration) {
		super(context, configuration);
	}

	@Override
	protected String getBaseUrl() {
		return configuration.getNewsDataUrl();
	}
}
