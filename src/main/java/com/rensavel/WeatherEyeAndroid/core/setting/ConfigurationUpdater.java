/*
 * Checks for and downloads a newer configuration once the refresh interval has passed since the
 * profile timestamp stored in settings. The first request fetches a latest-config descriptor from
 * the config URL builder. The second request fetches the config from the URL inside that
 * descriptor. A config that passes the validator is saved to the configuration file, and the
 * callback is told to reload it. Every completed attempt moves the stored timestamp forward. After
 * a success, a not-modified reply or a rejected config, the full interval passes before the next
 * check. After a network failure, the timestamp is back-dated so that a retry comes sooner.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionManager;
import com.rensavel.WeatherEyeAndroid.core.connection.ConnectionResult;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.LatestConfig;
import com.rensavel.WeatherEyeAndroid.core.utilities.CoreUtils;

public class ConfigurationUpdater {
	private static final String LOG_TAG = "ConfigurationUpdater";
	/**
	 * Number of milliseconds in 5 mins.
	 */
	protected static final long FIVE_MIN_MILLIS = 300000;
	
	IConfigUrlBuilder configUrlBuilder;
	IConfiguration configuration;
	ConnectionManager connectionManager;
	IConfigurationUpdated configurationUpdated;
	IConfigurationValidator configurationValidator;
	ISetting setting;

	public ConfigurationUpdater(IConfiguration configuration, IConfigUrlBuilder configUrlBuilder, IConfigurationValidator configurationValidator, ISetting setting,
			                ConnectionManager connectionManager, IConfigurationUpdated configurationUpdated) {
		this.configuration = configuration;
		this.configUrlBuilder = configUrlBuilder;
		this.configurationValidator = configurationValidator;
		this.setting = setting;
		this.connectionManager = connectionManager;
		this.configurationUpdated = configurationUpdated;
	}

	public void update(Context context) {
		
		long profileTimestamp = setting.getProfileTimestamp();
		// The clamped seconds are at most 604800, so multiplying by 1000 gives at most 604800000,
		// which fits in an int.
		long refreshMillis = configuration.getConfigurationRefreshSec() * 1000;
		
		boolean isRefreshNeeded = CoreUtils.isExpired(profileTimestamp, refreshMillis);
		
		if (isRefreshNeeded) {
			// The response data is expected to be a JSON LatestConfig descriptor, not the
			// configuration itself.
			ConnectionResult configDownloadInformation = connectionManager.performConnection(configUrlBuilder.getUrl());
			
			if (configDownloadInformation.connectionResultType.isValidResult()) {
				LatestConfig latestConfig = getLatestConfig(configDownloadInformation.data);
				
				if (latestConfig != null) {
					ConnectionResult downloadResult = connectionManager.performConnection(latestConfig.getConfigUrl());
					
					// A config that fails validation still gets the full delay, because the next
					// attempt would fetch the same file again.
					if (downloadResult.connectionResultType.isValidResult() && downloadResult.data != null) {				
						String configString = new String(downloadResult.data);
						if (configurationValidator.isValid(configString)) {
							CoreUtils.saveFile(context, downloadResult.data, configuration.getConfigurationFilename());
							if (configurationUpdated != null) {
								configurationUpdated.updateConfiguration();
							}
						} else {
							LogManager.getInstance().logError(LOG_TAG, "Rejecting invalid config");
						}
						postponeProfileTimestamp(true, refreshMillis);
					} else {
						postponeProfileTimestamp(false, refreshMillis);
					}
				} else {
					// A descriptor that is missing or unparseable is handled like a success and
					// gets the full delay.
					postponeProfileTimestamp(true, refreshMillis);
				}
			} else if (configDownloadInformation.connectionResultType == ConnectionResult.ConnectionResultType.ConnectionResultNotModified) {
				postponeProfileTimestamp(true, refreshMillis);
			} else {
				postponeProfileTimestamp(false, refreshMillis);
			}
		}
	}
	
	/**
	 * The full delay stamps the current time. The short delay back-dates the stamp by
	 * refreshMillis minus five minutes. For example, with 3600000 ms the stamp becomes now minus
	 * 3300000.
	 */
	public void postponeProfileTimestamp(boolean withCompleteDelay, long refreshMillis) {
		long currentTime = System.currentTimeMillis();
		if (withCompleteDelay) {
			setting.setProfileTimestamp(currentTime);
		} else {
			setting.setProfileTimestamp(currentTime - refreshMillis + FIVE_MIN_MILLIS);
		}
	}
	
	/**
	 * Returns null for null data or for any parse failure. Callers treat null as "nothing to
	 * download".
	 */
	public LatestConfig getLatestConfig(byte[] data) {
		LatestConfig result = null;
		if (data != null) {
			try {
				String jsonString = new String(data);
				result = JsonUtils.stringToClass(jsonString, LatestConfig.class);
			} catch (Exception ex) {
				result = null;
			}
		}
		return result;
	}
}
