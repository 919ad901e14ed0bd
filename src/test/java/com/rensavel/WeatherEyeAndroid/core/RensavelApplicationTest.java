/*
 * Checks how the application loads its configuration under Robolectric. At start the packaged
 * configuration, version 1, is read and shapes the weather data URL built for a location. A
 * ConfigurationManager prefers a config.json saved in private storage. If that file's version is
 * below the minimum passed in, the file is deleted and the packaged copy is read instead.
 */
package com.rensavel.WeatherEyeAndroid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;
import com.rensavel.WeatherEyeAndroid.core.setting.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RensavelApplicationTest {

    private static void saveConfig(Context context, String json) throws Exception {
        // MODE_PRIVATE without MODE_APPEND truncates, so the second save replaces the first rather
        // than adding to it.
        try (FileOutputStream out = context.openFileOutput("config.json", Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void startReadsPackagedConfigAndBuildsUrls() {
        RensavelApplication app = (RensavelApplication) RuntimeEnvironment.getApplication();
        assertEquals(1, app.getConfigurationManager().getConfiguration().getConfigurationVersion());

        LocationModel location = new LocationModel();
        location.setDataCode("CAON0696");
        // The expected URL shows the location's data code and the imperial units parameter that
        // the packaged setup puts into the weather data URL.
        assertEquals("http://backend.example/data/CAON0696/Observation?units=f_imperial",
                AppUrlBuilder.getWeatherDataUrlBuilder().getUrl("Observation", location));
    }

    @Test
    public void savedConfigWinsUnlessOlderThanMinimum() throws Exception {
        RensavelApplication app = (RensavelApplication) RuntimeEnvironment.getApplication();
        saveConfig(app, "{\"Config\":{\"version\":5,\"name\":\"TWNAndroidPhone\"},"
                + "\"Data\":{\"weatherDataUrl\":\"http://saved.example/{0}/{7}\"}}");
        // The second argument is the minimum accepted version. Since 5 is at least 1, the saved
        // copy is kept, and its weatherDataUrl replaces the packaged one.
        ConfigurationManager manager = new ConfigurationManager(app, 1);
        assertEquals(5, manager.getConfiguration().getConfigurationVersion());
        assertEquals("http://saved.example/{0}/{7}", manager.getConfiguration().getWeatherDataUrl());

        // A saved copy older than the minimum version is deleted and the packaged asset is read.
        saveConfig(app, "{\"Config\":{\"version\":0,\"name\":\"TWNAndroidPhone\"}}");
        // Version 0 is below the minimum of 1, so this manager falls back to the packaged version
        // 1.
        assertEquals(1, new ConfigurationManager(app, 1).getConfiguration().getConfigurationVersion());
        assertFalse(app.getFileStreamPath("config.json").exists());
    }
}
