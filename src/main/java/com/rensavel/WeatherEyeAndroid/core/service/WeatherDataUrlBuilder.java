/*
 * Builds weather data request URLs by filling a configured MessageFormat mask. The mask comes from
 * the configuration's weather data URL. The values come from the location's data code, the units
 * chosen for that location, the device language, the configuration and resource versions, the app
 * version name and a file name. Each built URL is logged at debug level before it is returned.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.text.MessageFormat;
import java.util.Locale;

public class WeatherDataUrlBuilder extends UnitsUrlBuilder {
	private static final String LOG_TAG = "WeatherDataUrlBuilder";
	/**
	 * Shared with subclasses, which can override getBaseUrl to read a different mask from this
	 * configuration.
	 */
	final protected IConfiguration configuration;
	final protected Context context;

	public WeatherDataUrlBuilder(Context context, IConfiguration configuration, IUserSettingRepository userSettingRepository) {
		super(userSettingRepository);
		this.context = context;
		this.configuration = configuration;
	}

	/**
	 * The argument order passed to formatUrl fixes the placeholder numbers. {0} is the data code,
	 * {1} the temperature unit, {2} the language, {3} the system unit, {4} the config version, {5}
	 * the resource version, {6} the app version name and {7} the file name.
	 */
	private String getUrl(String fileName, String dataCode, String temperatureUnit, String systemUnit) {
		String url = getBaseUrl();
		String version = String.valueOf(configuration.getConfigurationVersion());
		String resVersion = String.valueOf(configuration.getResourceVersion());
		String appVersion = AppPackage.getAppVersionName(context);
		// This is the device default locale's language code, such as "en" or "fr", not a language
		// chosen in the app.
		String language = Locale.getDefault().getLanguage();
		url = formatUrl(url, dataCode, temperatureUnit, language, systemUnit, version, resVersion, appVersion, fileName);
		LogManager.getInstance().logDebug(LOG_TAG, "Url:" + url);
		
		return url;
	}

	@Override
	public String getUrl(String fileName, LocationModel locationModel) {
		return getUrl(fileName, locationModel.getDataCode(), 
				      getTemperatureUnit(locationModel), getSystemUnit(locationModel));		
	}

	protected String getBaseUrl() {
		return configuration.getWeatherDataUrl();
	}
	
	/**
	 * MessageFormat replaces {n} with args[n], and single quotes in the mask are treated as escape
	 * characters. Masks that need a literal quote must double it.
	 */
	protected String formatUrl(String mask, String... args) {
		MessageFormat formatter = new MessageFormat(mask);
		return formatter.format(args);
	}
}
