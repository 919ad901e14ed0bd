/*
 * Checks that the channel overlay sample activity is declared in the manifest and, once opened,
 * shows a banner, the current weather and a forecast. setUp starts a backend server before each
 * test and tearDown stops it, so every test gets a fresh one. The test resolves the intent through
 * the package manager, opens the activity with TvRemote, and reads the visible texts in screen
 * order.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.rensavel.WeatherEyeAndroid.tv.app.activity.sample.ChannelOverlaySampleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import standin.backend.BackendServer;

/** The channel overlay sample is a declared screen showing what its generator makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class ChannelOverlaySampleTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvJobs.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void overlayShowsBannerCurrentWeatherAndForecastFromTheGenerator() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelOverlaySampleActivity.class);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // resolveActivity returns null for an activity the manifest does not declare, so the
        // lookup must succeed before the activity is opened.
        assertEquals(ChannelOverlaySampleActivity.class.getName(), pm.resolveActivity(intent, 0).activityInfo.name);
        ChannelOverlaySampleActivity sample = (ChannelOverlaySampleActivity) TvRemote.open(intent);

        // banner: the location and the generated warning; current weather: 100-110 °F; forecast: today's days
        List<String> shown = texts(sample.getWindow().getDecorView());
        // Texts are read in view order: index 0 is the location, 1 the warning, 3 the temperature
        // and 4 its unit, while index 2 is not checked.
        assertEquals(List.of("Vancouver, BC, CA"), shown.subList(0, 1));
        assertTrue(shown.get(1), shown.get(1).startsWith("Lorem ipsum"));
        int temperature = Integer.parseInt(shown.get(3));
        assertTrue(shown.toString(), temperature >= 100 && temperature <= 110 && "°F".equals(shown.get(4)));
        // The pattern "MMM d" gives a short month name and a day number in the default locale, and
        // exactly three visible texts must equal today's value.
        String today = new SimpleDateFormat("MMM d", Locale.getDefault()).format(new Date());
        assertEquals(List.of(today, today, today), shown.stream().filter(today::equals).collect(Collectors.toList()));
    }
}
