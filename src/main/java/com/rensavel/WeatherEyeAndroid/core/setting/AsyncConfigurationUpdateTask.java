/*
 * Runs a configuration update off the main thread. The constructor wires a ConfigurationUpdater to
 * the current configuration, a URL builder, a validator and a network connection. The task
 * registers itself as the callback, so a newly saved config is reloaded through the
 * ConfigurationManager.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import android.os.AsyncTask;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.connection.JavaNetConnectionManager;

import java.io.FileNotFoundException;

public class AsyncConfigurationUpdateTask extends AsyncTask<Void, Void, Void> implements IConfigurationUpdated {
	private RensavelApplication context;
	private Configuration configuration;
	private ConfigurationUpdater configurationUpdater;
	
	public AsyncConfigurationUpdateTask(RensavelApplication context) {
		this.context = context;
		configuration = context.getConfigurationManager().getConfiguration();
		// The validator gets the current config version, so only a downloaded config with a
		// strictly higher version is accepted.
		configurationUpdater = new ConfigurationUpdater(configuration, 
				new ConfigUrlBuilder(context, configuration), 
				new ConfigurationValidator("TWNAndroidPhone", configuration.getConfigurationVersion(), Configuration.class), 
				context.getSettingManager().getSetting(), new JavaNetConnectionManager(context), this);
	}
	@Override
	protected Void doInBackground(Void... params) {
		configurationUpdater.update(context);
		return null;
	}
	/**
	 * The updater calls this after it saves a valid config. It runs on the background thread and
	 * makes the ConfigurationManager re-read the saved file.
	 */
	@Override
	public void updateConfiguration() {
		try {
			context.getConfigurationManager().updateConfiguration();
		} catch (FileNotFoundException ex) {
			context.handleException(ex);
		}			
	}
}
