/*
 * Builds the URL that reports the latest available configuration by filling the configured mask.
 * {0} is replaced with the app version name and {1} with the current config version number.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;

import java.text.MessageFormat;

public class ConfigUrlBuilder implements IConfigUrlBuilder {
	final protected IConfiguration configuration;
	final protected Context context;

	public ConfigUrlBuilder(Context context, IConfiguration configuration) {
		this.context = context;
		this.configuration = configuration;
	}
	
	@Override
	public String getUrl() {
		
		String configURL = configuration.getConfigurationLatestUrl();
		
		return format(configURL,
				              AppPackage.getAppVersionName(context),
				              String.valueOf(configuration.getConfigurationVersion()));
	}
	
	/**
	 * MessageFormat treats single quotes in the mask as escapes, so a literal quote must be
	 * written twice.
	 */
	private static String format(String mask, String... args) {
		MessageFormat formatter = new MessageFormat(mask);
		return formatter.format(args);
	}
}
