/*
 * Loads key-value settings from the build-config.properties asset when an instance is constructed
 * and serves lookups from them.
 */
package com.rensavel.WeatherEyeAndroid.core.utilities;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TWNBuildConfig {
    private static final String TAG = "TWNBuildConfig";
    private final String buildConfigFileName = "build-config.properties";

    Properties properties;

    /**
     * A missing or unreadable asset is logged and rethrown as a RuntimeException, so no instance
     * exists without loaded properties.
     */
    public TWNBuildConfig(Context context) {
        try {
            InputStream is = context.getAssets().open(buildConfigFileName );
            properties = new Properties();
            properties.load(is);
        } catch (IOException e) {
            LogManager.getInstance().logError(TAG, e.getMessage());
            throw new RuntimeException("Could not read build config file: " + buildConfigFileName);
        }
    }


    public String getProperty(String name) {
        // Returns null for a key not in the file.
        return properties.getProperty(name);
    }
}
