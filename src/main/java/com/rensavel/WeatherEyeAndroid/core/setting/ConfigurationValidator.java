/*
 * Accepts a downloaded configuration string only if it parses into the given configuration class.
 * The application name must match case-insensitively, the required sections must all be present,
 * and the version must be newer than the one the validator was created with.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

public class ConfigurationValidator implements IConfigurationValidator {

	protected String mAppName;
	protected Class<? extends IConfiguration> mConfigClass;
	protected int mCurrentConfigVersion;
	protected int mMinRefreshTime;
	protected int mMaxRefreshTime;

	private static final String LOG_TAG = "ConfigurationValidator";

	/**
	 * currentConfigVersion is the lower bound. A candidate with an equal version is rejected.
	 */
	public ConfigurationValidator(String appName, int currentConfigVersion, Class<? extends IConfiguration> configClass) {
		mAppName = appName;
		mConfigClass = configClass;
		mCurrentConfigVersion = currentConfigVersion;
	}

	@Override
	public boolean isValid(String configString) {
		boolean isValidConfig = false;

		if (configString != null) {
			try {
				IConfiguration configuration = JsonUtils.stringToClass(configString, mConfigClass);

				// Any exception during parsing or these checks makes the result false. That
				// includes a missing "Config" section, which makes the name getter throw.
				if (configuration.getApplicationName() != null 
						&& configuration.getApplicationName().equalsIgnoreCase(mAppName) 
						&& configuration.getConfigurationLatestUrl() != null 
						&& configuration.getGoogleAdsConfig() != null
						&& configuration.getTracking() != null 
						&& configuration.getMapsConfig() != null						
						&& configuration.getVideoConfig() != null 
						&& configuration.getShareConfig() != null
						&& configuration.getUupConfig() != null
						&& configuration.getConfigurationVersion() > mCurrentConfigVersion) {

					isValidConfig = true;
				}
			} catch (Exception ex) {
				LogManager.getInstance().logError(LOG_TAG, "Error parsing config:" + ex.getMessage());
			}
		}
		return isValidConfig;
	}
}
