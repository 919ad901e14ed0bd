/*
 * Builds request URLs by filling a subclass-supplied MessageFormat template with indexed
 * arguments. {0} is the location's data code, {1} the default-locale language, {2} the
 * configuration version, {3} the resource version and {4} the app version name.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.text.MessageFormat;
import java.util.Locale;

public abstract class BaseDataUrlBuilder implements IUrlBuilder {
	protected final Context context;
	protected final IConfiguration configuration;
	
	public BaseDataUrlBuilder(Context context, IConfiguration configuration) {
		this.context = context;
		this.configuration = configuration;
	}
	
	@Override
	public String getUrl(String dataType, LocationModel location) {
		String url = getBaseUrl();
		String language = Locale.getDefault().getLanguage();
		String configVersion = String.valueOf(configuration.getConfigurationVersion());
		String resourceVersion = String.valueOf(configuration.getResourceVersion());
		String appVersion = AppPackage.getAppVersionName(context);

		// A null or empty template yields an empty URL and no formatting is done.
		if (url != null && url.length() > 0) {
			url = formatUrl(url, location.getDataCode(), language, configVersion, resourceVersion, appVersion);
		} else {
			url = "";
		}

		return url;
	}
	
	protected String formatUrl(String urlTemplate, String ... params) {
		// MessageFormat treats single quotes as escapes, so a literal quote in a template must be
		// doubled. Example: template x/{0}?l={1} with data code AB and language en gives
		// x/AB?l=en.
		MessageFormat formatter = new MessageFormat(urlTemplate);
		return formatter.format(params);
	}
	
	protected abstract String getBaseUrl();
}
