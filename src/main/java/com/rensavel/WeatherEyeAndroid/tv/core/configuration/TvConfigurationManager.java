/*
 * Connects the base ConfigurationManager to the TV configuration type. The constructor hands the
 * context and resource id to the base class, getConfig parses a stream into TvConfiguration, and
 * getConfiguration narrows the base result to that type so callers need no cast.
 */
package com.rensavel.WeatherEyeAndroid.tv.core.configuration;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.setting.ConfigurationManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class TvConfigurationManager extends ConfigurationManager {

    public TvConfigurationManager(RensavelApplication context, int resourceFileId) throws FileNotFoundException {
        super(context, resourceFileId);
    }

    @Override
    public TvConfiguration getConfiguration() {
        // Throws ClassCastException if the base holds some other Configuration type, while a null
        // result passes through the cast unchanged.
        return (TvConfiguration) super.getConfiguration();
    }

    @Override
    protected TvConfiguration getConfig(InputStream inputStream) {
        // The reader decodes the stream with the platform default charset.
        Reader reader = new InputStreamReader(inputStream);
        TvConfiguration config = null;

        // Any exception raised while parsing is caught here, so malformed or unreadable JSON makes
        // this method return null instead of throwing.
        try {
            config = JsonUtils.stringToClass(reader, TvConfiguration.class);
        } catch (Exception e) {
        }

        return config;
    }
}
