/*
 * Builds the text search URL by filling the configured text search pattern with the query, the
 * device language and the app version name through MessageFormat.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.text.MessageFormat;
import java.util.Locale;

public class TextSearchUrlBuilder implements ITextSearchUrlBuilder {
    protected Context context;
    protected IConfiguration configuration;

    public TextSearchUrlBuilder(Context context, IConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    protected String getBaseUrl() {
        return configuration.getTextSearchUrl();
    }

    @Override
    public String getUrl(String textSearch){
        String urlFormat = getBaseUrl();
        String lang = Locale.getDefault().getLanguage();
        String appVersion = AppPackage.getAppVersionName(context);
        String cfgVersion = String.valueOf(configuration.getConfigurationVersion());
        String resVersion = String.valueOf(configuration.getResourceVersion());
        // Placeholders are {0} query, {1} language code, {2} app version name. No URL encoding is
        // applied to the query here, so the text goes into the pattern exactly as given.
        String returnString = format(urlFormat,
                textSearch,
                lang,
                appVersion);
        return  returnString;
    }

    /**
     * Private, unlike the protected helper in PositionSearchUrlBuilder, so subclasses cannot
     * replace it. Single quotes in the pattern are MessageFormat quoting, and unbalanced braces
     * throw IllegalArgumentException.
     */
    private String format(String format, String... args) {
        MessageFormat fmt = new MessageFormat(format);

        return fmt.format(args);
    }
}
