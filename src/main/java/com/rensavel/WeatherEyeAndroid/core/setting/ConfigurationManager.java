/*
 * Loads and holds the active Configuration. It prefers the saved config file in app storage and
 * falls back to the copy packaged in assets. Any config older than the minimum version is
 * rejected. Once more than a day has passed since the last check, getConfiguration starts a
 * background update task. When a newer config is saved, that task calls updateConfiguration to
 * reload it.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ConfigurationManager {
	private static final String LOG_TAG = "ConfigurationManager";
	// This const is the count down between each configuration check
	private static final long ONE_DAY = 24 * 60 * 60 * 1000;
	
	/**
	 * This is the time of the last check, used to space background update tasks at least a day
	 * apart.
	 */
	private long mLastUpdated;
	private int mMinConfigVersion;
	private RensavelApplication context;
	private Configuration configuration;

	/**
	 * The configuration loads synchronously here. The first background check can only start a day
	 * after construction.
	 */
	public ConfigurationManager(RensavelApplication context, int minConfigVersion) throws FileNotFoundException {
		this.context = context;
		this.mMinConfigVersion = minConfigVersion;
		mLastUpdated = System.currentTimeMillis();
		updateConfiguration();
	}

	public Configuration getConfiguration() {
		if (System.currentTimeMillis() > mLastUpdated + ONE_DAY) {
			// The timestamp is set before the task is created because the task's constructor calls
			// getConfiguration again. Setting it first stops that call from starting another task.
			mLastUpdated = System.currentTimeMillis();
			new AsyncConfigurationUpdateTask(context).execute((Void) null);
		}
		return configuration;
	}

	/**
	 * Returns null instead of throwing when the stream cannot be parsed as a Configuration.
	 */
	protected Configuration getConfig(InputStream inputStream) {
		Configuration config;
		Reader reader = new InputStreamReader(inputStream);

		try {
			config = JsonUtils.stringToClass(reader, Configuration.class);
		} catch (Exception ex) {
			LogManager.getInstance().logError(LOG_TAG, "Error occurred while updating the configuration. " + ex.getMessage());
			config = null;
		}

		return config;
	}

	/**
	 * A saved config older than mMinConfigVersion is deleted, so later loads skip it. If the file
	 * cannot be opened, the load falls through to the packaged asset.
	 */
	public void updateConfiguration() throws FileNotFoundException {
		Configuration newConfig = null;
		try {
			InputStream inputStream = context.openFileInput(Configuration.CONFIG_FILENAME);

			// Loads the saved configuration.
			if (inputStream != null) {
				newConfig = getConfig(inputStream);
				if (newConfig != null && newConfig.getConfigurationVersion() < mMinConfigVersion) {
					context.deleteFile(Configuration.CONFIG_FILENAME);
					newConfig = null;
				}
			}
		} catch (IOException ex) {
			LogManager.getInstance().logError(LOG_TAG, "Unable to open saved configuration");
		}

		if (newConfig == null) {
			
			try {				
				InputStream inputStream = context.getAssets().open(Configuration.CONFIG_FILENAME);
				if (inputStream != null) {
					newConfig = getConfig(inputStream);
					// Checks that the packaged local configuration is valid, otherwise it stops the execution
					if (newConfig != null && newConfig.getConfigurationVersion() < mMinConfigVersion) {
						throw new UnsupportedOperationException("Packaged configuration is invalid");
					}
				}
			} catch (IOException ex) {
				throw new FileNotFoundException(Configuration.CONFIG_FILENAME + " file isn't packaged and not in assets");
			}
		}		
		
		// When both loads produce no config, the previous configuration is kept, which is null on
		// first construction.
		if (newConfig != null) {
			configuration = newConfig;
		}
	}
}
