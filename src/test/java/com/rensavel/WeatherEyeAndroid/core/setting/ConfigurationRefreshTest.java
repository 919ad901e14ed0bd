/*
 * Runs the app's configuration refresh against a local backend server started by StandInBackend.
 * setUp starts the server and reloads the configuration, so the manager holds the config as it
 * stands once the server is up. Each test then runs AsyncConfigurationUpdateTask to completion and
 * drains the main looper before it reads the saved configuration and settings. The second test
 * also feeds ConfigurationValidator a config file from the server's test data directly.
 */
package com.rensavel.WeatherEyeAndroid.core.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationRefreshTest {
    private RensavelApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        // The reload must come after the server start; without it, getConfiguration would still
        // return whatever was loaded before the server existed.
        app.getConfigurationManager().updateConfiguration();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * get() blocks until the task's background work ends, and the idle that follows runs anything
     * the task posted to the main thread, so assertions read the finished result.
     */
    private void refresh() throws Exception {
        new AsyncConfigurationUpdateTask(app).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshSavesNewerConfigFromLatest() throws Exception {
        refresh();

        Configuration configuration = app.getConfigurationManager().getConfiguration();
        // The local config carries version 1 (the next test rewrites exactly that text), so a
        // saved version 2 shows that the refresh replaced it with the fetched one.
        assertEquals(2, configuration.getConfigurationVersion());
        assertEquals("weather-2", configuration.getTracking().getSuite());
        assertTrue(configuration.getWeatherDataUrl().startsWith(server.getBaseUrl()));
        // A profile timestamp above zero shows that the refresh also stamped the user settings.
        assertTrue(app.getSettingManager().getSetting().getProfileTimestamp() > 0);
    }

    @Test
    public void olderOrForeignConfigIsRefused() throws Exception {
        // The file is edited as text so that only the version changes; the replace matches only if
        // the file holds exactly "version": 1 with a single space.
        String current = new String(Files.readAllBytes(app.getFileStreamPath("config.json").toPath()), StandardCharsets.UTF_8);
        try (OutputStream out = app.openFileOutput("config.json", Context.MODE_PRIVATE)) {
            out.write(current.replace("\"version\": 1", "\"version\": 3").getBytes(StandardCharsets.UTF_8));
        }
        // The configuration is reloaded so the manager compares the refresh against version 3, not
        // the version 1 it loaded in setUp.
        app.getConfigurationManager().updateConfiguration();

        refresh();
        // The version is still 3 after the refresh: the fetched version 2 is older, so it was not
        // saved.
        assertEquals(3, app.getConfigurationManager().getConfiguration().getConfigurationVersion());

        String newer = new String(Files.readAllBytes(new File(StandInBackend.testData(), "config/config-2.json").toPath()), StandardCharsets.UTF_8);
        // The assertions below show that changing the app name or the "Share" entry makes an
        // otherwise valid config fail.
        ConfigurationValidator validator = new ConfigurationValidator("TWNAndroidPhone", 1, Configuration.class);
        assertTrue(validator.isValid(newer));
        assertFalse(validator.isValid(newer.replace("TWNAndroidPhone", "OtherApp")));
        assertFalse(validator.isValid(newer.replace("\"Share\"", "\"Other\"")));
    }
}
