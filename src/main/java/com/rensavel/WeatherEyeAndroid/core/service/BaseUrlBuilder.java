/*
 * Builds request URLs by substituting named tokens such as {Location}, {DataType}, {Language},
 * {TempUnit} and {SysUnit} in a subclass-supplied template. Language and version values come from
 * overridable hooks. Unit values come from methods inherited from UnitsUrlBuilder.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.util.Locale;

public abstract class BaseUrlBuilder extends UnitsUrlBuilder {
	protected final Context context;
	protected final IConfiguration configuration;

	public BaseUrlBuilder(Context context, IConfiguration configuration, IUserSettingRepository userSettingRepository) {
		super(userSettingRepository);
		this.context = context;
		this.configuration = configuration;
	}
	
	@Override
	public String getUrl(String dataType, LocationModel location) {
		String dataCode = location.getDataCode();
		String language = getLanguage();
		String appVersion = getAppVersion();
		String configVersion = getConfigVersion();
		String resourceVersion = getResourceVersion();
		String temperatureUnit = getTemperatureUnit(location);
		String systemUnit = getSystemUnit(location);

		// Plain string replacement: tokens absent from the template are skipped, and any other
		// brace token stays as written. Example: x/{Location}/{DataType} with data code AB and
		// data type Forecast becomes x/AB/Forecast.
		return getBaseUrl()
		.replace("{Location}", dataCode)
		.replace("{DataType}", dataType)
		.replace("{Language}", language)
		.replace("{AppVersion}", appVersion)
		.replace("{ConfigVersion}", configVersion)
		.replace("{ResourceVersion}", resourceVersion)
		.replace("{TempUnit}", temperatureUnit)
		.replace("{SysUnit}", systemUnit);
	}
	
	/**
	 * Subclasses can override these hooks to change a single value without redoing the
	 * substitution.
	 */
	protected String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	protected String getAppVersion() {
		return AppPackage.getAppVersionName(context);
	}
	
	protected String getConfigVersion() {
		return String.valueOf(configuration.getConfigurationVersion());
	}
	
	protected String getResourceVersion() {
		return String.valueOf(configuration.getResourceVersion());
	}
	
	protected abstract String getBaseUrl();
}
