/*
 * Gives WebLinkUrlBuilder the configured privacy policy URL as its base pattern. The application
 * object, the settings repository and the configuration are passed straight up to the parent,
 * which does the rest.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.repository.IUserSettingRepository;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class PrivacyPolicyUrlBuilder extends WebLinkUrlBuilder {

    public PrivacyPolicyUrlBuilder(RensavelApplication context, IUserSettingRepository userSettingRepository, IConfiguration configuration) {
        super(context, userSettingRepository, configuration);
    }
    @Override
    protected String getBaseUrl() {
        return configuration.getPrivacyPolicyUrl();
    }
}
