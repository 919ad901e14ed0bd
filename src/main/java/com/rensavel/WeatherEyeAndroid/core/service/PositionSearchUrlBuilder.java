/*
 * Builds a search URL for a latitude/longitude pair by filling a MessageFormat pattern with the
 * coordinates, the device language and the app version name. Subclasses supply only the pattern,
 * through getBaseUrl. getUrl gathers the values and hands them to format.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.common.AppPackage;
import com.rensavel.WeatherEyeAndroid.core.setting.IConfiguration;

import java.text.MessageFormat;
import java.util.Locale;

public abstract class PositionSearchUrlBuilder implements IPositionSearchUrlBuilder {
    protected Context context;
    protected IConfiguration configuration;

    public PositionSearchUrlBuilder(Context context, IConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    protected abstract String getBaseUrl();

    @Override
    public String getUrl(Double latitude, Double longitude) {
        String urlFormat = getBaseUrl();
        String lang = Locale.getDefault().getLanguage();
        String appVersion = AppPackage.getAppVersionName(context);
        String cfgVersion = String.valueOf(configuration.getConfigurationVersion());
        String resVersion = String.valueOf(configuration.getResourceVersion());

        // Argument order sets the placeholders: {0} latitude, {1} longitude, {2} language code,
        // {3} app version name. The coordinates are inserted as ready strings, so 45.5012 appears
        // as "45.5012" with no locale grouping. A null Double becomes the text "null".
        String returnString = format(urlFormat,
                String.valueOf(latitude),
                String.valueOf(longitude),
                lang,
                appVersion);

        return returnString;
    }

    /**
     * A new MessageFormat is parsed on every call. A pattern with unbalanced braces throws
     * IllegalArgumentException. Single quotes in the pattern act as quoting, so a literal
     * apostrophe must be written twice.
     */
    protected String format(String format, String... args) {
        MessageFormat fmt = new MessageFormat(format);
        return fmt.format(args);
    }




}
