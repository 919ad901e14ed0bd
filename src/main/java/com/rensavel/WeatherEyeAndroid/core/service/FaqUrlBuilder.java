/*
 * Builds the FAQ link with the inherited web-link logic, using the configuration's FAQ address as
 * the template.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class FaqUrlBuilder extends WebLinkUrlBuilder {
	
	public FaqUrlBuilder(RensavelApplication context, IUserSettingRepository userSettingRepository, IConfiguration configuration) {
		super(context, userSettingRepository, configuration);
	}
	
	@Override
	protected String getBaseUrl() {
		return configuration.getFaqUrl();
	}
}
