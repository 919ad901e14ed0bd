/*
 * Drives RecommendationsService through Robolectric's service controller against the backend
 * server that TvJobs.start runs, then checks the two notifications it posts. Each test sets up the
 * location provider first, because the weather card depends on whether a network fix exists.
 * runService starts the service and runs the main looper until notifications with ids 1 and 2 both
 * exist. open then builds the screen the card's intent names, so each test checks what a user
 * would reach from the card.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.VideoPlaybackActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.recommendation.RecommendationsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import standin.backend.BackendServer;

/** The home-screen cards that RecommendationsService posts when Android starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class RecommendationsJobTest {
    private Application app;
    private BackendServer server;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // TvJobs.start also saves the default location, which is the one the weather card uses
        // when no fix is available; each test gets its own server and stops it in tearDown.
        server = TvJobs.start(app);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the service as Android does for the splash screen's startService and waits for both cards. */
    private void runService() throws Exception {
        // startCommand(0, 1) passes no flags and start id 1, as a first startService would.
        Robolectric.buildService(RecommendationsService.class, new Intent(app, RecommendationsService.class))
                .create().startCommand(0, 1);
        // The cards are built from background answers, so the looper is pumped until both ids
        // exist rather than asserting at once; until fails after 15 seconds.
        until(() -> shadowOf(notifications).getNotification(1) != null && shadowOf(notifications).getNotification(2) != null);
    }

    /** The screen the card's intent opens (the last of its back stack). */
    private static Activity open(Notification card) {
        // The pending intent can hold several intents as a back stack; the last one is the screen
        // on top, e.g. a stack of two intents opens the second.
        Intent[] stack = shadowOf(card.contentIntent).getSavedIntents();
        return TvRemote.open(stack[stack.length - 1]);
    }

    @Test
    public void serviceDrawsTheFollowMeWeatherCardAndTheFirstVideoCardEachOpeningItsScreen() throws Exception {
        // A network fix with its provider enabled; the details screen is then expected to name the
        // place the backend resolves these coordinates to.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.7749);
        here.setLongitude(-122.4194);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        runService();

        // Id 1 is the weather card and id 2 the first video card, matching the ids runService
        // waits for.
        Notification weather = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.weather_recommendation_title), weather.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.CATEGORY_RECOMMENDATION, weather.category);
        // The card needs a large icon to be drawn as a recommendation card.
        assertNotNull(weather.getLargeIcon());
        Activity details = open(weather);
        assertEquals(WeatherDetailsActivity.class, details.getClass());
        assertEquals("San Francisco, CA, US", TvRemote.text(details, R.id.weather_detail_location));

        Notification video = shadowOf(notifications).getNotification(2);
        assertEquals("Vancouver rain returns", video.extras.getString(Notification.EXTRA_TITLE));
        Activity player = open(video);
        assertEquals(VideoPlaybackActivity.class, player.getClass());
        assertTrue(texts(player.getWindow().getDecorView()).contains("Vancouver rain returns"));
    }

    @Test
    public void withoutAFollowMeFixTheWeatherCardIsForTheDefaultLocation() throws Exception {
        // With the network provider disabled there is no fix, so the card falls back to the
        // location TvJobs.start saved.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        runService();

        Activity details = open(shadowOf(notifications).getNotification(1));
        assertEquals("Vancouver, BC, CA", TvRemote.text(details, R.id.weather_detail_location));
    }
}
