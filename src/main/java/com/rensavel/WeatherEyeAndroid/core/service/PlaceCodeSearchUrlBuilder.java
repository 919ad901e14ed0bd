/*
 * Builds a place-code search URL by filling a MessageFormat pattern from configuration with the
 * search text, the device language and the app version name. Subclasses can override getBaseUrl to
 * supply a different pattern.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.text.MessageFormat;
import java.util.Locale;

public class PlaceCodeSearchUrlBuilder implements IPlaceCodeSearchUrlBuilder {
    protected Context context;
    protected IConfiguration configuration;

    public PlaceCodeSearchUrlBuilder(Context context, IConfiguration configuration)
    {
        this.context = context;
        this.configuration = configuration;
    }

    @Override
    public String getUrl(String searchText) {

        String url = getBaseUrl();
        String language = Locale.getDefault().getLanguage();
        String appVer = AppPackage.getAppVersionName(context);
        String configurationVersion = String.valueOf(configuration.getConfigurationVersion());
        String resourceVersion = String.valueOf(configuration.getResourceVersion());
        // Arguments map to {0} search text, {1} language code such as "en" and {2} app version;
        // for example, the pattern "q={0}&lang={1}" with "NY123" gives "q=NY123&lang=en".
        url = format(url, new String[] { searchText, language, appVer });
        return url;
    }

    protected String getBaseUrl() {
        return configuration.getPlaceCodeSearchUrl();
    }

    /**
     * format strings.
     *
     * @param pattern Formatter pattern.
     * @param args    Arguments.
     * @return Formatted string.
     */
    private String format(final String pattern, final String... args) {

        // MessageFormat treats single quotes as escapes, so a literal quote in the configured
        // pattern must be doubled, and a malformed pattern throws IllegalArgumentException.
        MessageFormat formatter = new MessageFormat(pattern);

        return formatter.format(args);
    }
}
