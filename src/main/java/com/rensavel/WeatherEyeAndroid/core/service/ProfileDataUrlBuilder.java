/*
 * Points BaseDataUrlBuilder at the configured profile data URL. Construction and URL assembly are
 * inherited; only the base pattern differs.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

public class ProfileDataUrlBuilder extends BaseDataUrlBuilder {

    public ProfileDataUrlBuilder(Context context, IConfiguration configuration) {
        super(context, configuration);
    }
    @Override
    protected String getBaseUrl() {
        return configuration.getProfileDataUrl();
    }


}
