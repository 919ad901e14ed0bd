/*
 * Builds web-link URLs by taking a subclass-supplied base URL and substituting the app locale's
 * language and country code. The AppLocale is created once in the constructor from the application
 * and the user settings.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.AppLocale;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public abstract class WebLinkUrlBuilder implements IWebLinkUrlBuilder {
	
	protected IConfiguration configuration;
	
	protected AppLocale appLocale; 
		
	public WebLinkUrlBuilder(RensavelApplication context, IUserSettingRepository userSettingRepository, IConfiguration configuration) {
		appLocale = new AppLocale(context, userSettingRepository);
		this.configuration = configuration;
	}
	
	/**
	 * String.replace swaps every occurrence of each literal token. For example, with language "en"
	 * and country "CA", "/{Language}/{CountryCode}/help" becomes "/en/CA/help".
	 */
	@Override
	public String getUrl() {
		return getBaseUrl().replace("{Language}", appLocale.getLanguage()).replace("{CountryCode}", appLocale.getCountryCode());
	}

	abstract protected String getBaseUrl();
}
