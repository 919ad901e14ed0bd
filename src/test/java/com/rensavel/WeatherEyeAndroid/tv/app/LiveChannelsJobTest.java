/*
 * Drives the live-channels flow end to end. The main screen offers a setup card only for some
 * countries; the input's setup activity loads the channel schedule from the backend server; the
 * listed channels then appear as cards that launch a view intent. LiveTvHost plays the system's
 * part: it binds the input service, tunes a channel, and exposes the player and the overlay. setUp
 * must install LiveTvHost before any activity starts, so the TV provider and the input manager
 * already exist. deviceIn sets the static CountryGeocoder.country before each test builds the main
 * screen.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.texts;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.liveapp.rich.RichTvInputSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = LiveTvHost.CountryGeocoder.class)
public class LiveChannelsJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        server = TvJobs.start(RuntimeEnvironment.getApplication());
        // Registers the TV provider and the input manager before any activity queries them.
        LiveTvHost.install(app);
        // The geocoder shadow ignores these coordinates and answers with whatever country deviceIn
        // set; the position only has to be present as the last known one.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(49.2827);
        here.setLongitude(-123.1207);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void deviceIn(String country) {
        // The shadow reads this static on every lookup, so it must be set before MainActivity is
        // built.
        LiveTvHost.CountryGeocoder.country = country;
    }

    /** The main screen opens on Videos; waits for its category rows. */
    private static ActivityController<MainActivity> videos() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for a known video title, then runs the main looper one more second so that posted
        // work finishes before the caller looks at the screen.
        until(() -> withText(main.get().getWindow().getDecorView(), "Vancouver rain returns") != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** Opens the input's setup screen and waits for it to close; its result code. */
    private static int setUp(Intent intent) throws Exception {
        // Fails at once if the card started some other activity.
        assertEquals(RichTvInputSetupActivity.class.getName(), intent.getComponent().getClassName());
        RichTvInputSetupActivity setup = Robolectric.buildActivity(RichTvInputSetupActivity.class, intent).setup().get();
        // The setup activity finishes itself when its schedule fetch ends, whether with OK or
        // cancelled, so waiting on isFinishing covers both outcomes.
        until(setup::isFinishing);
        return shadowOf(setup).getResultCode();
    }

    @Test
    public void setupListsTheSchedulesChannelsInTheLiveRowAndATunedChannelPlaysUnderTheWeatherOverlay() throws Exception {
        deviceIn("CA");
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = videos();
        View screen = main.get().getWindow().getDecorView();
        until(() -> withText(screen, "Set up live channels") != null);
        TvJobs.clickCard(screen, "Set up live channels");
        Intent setup = shadowOf(main.get()).getNextStartedActivity();
        // With the server running, the schedule loads and setup reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, setUp(setup));

        // The pause and resume round comes before the channel cards are looked for, so the main
        // screen can show what the setup wrote.
        main.pause().resume();
        until(() -> withText(screen, "Weather Live") != null && withText(screen, "Weather Shorts") != null);
        TvJobs.clickCard(screen, "Weather Shorts");
        Intent watch = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());

        // The frame matches the 960 by 540 dp screen that the mdpi qualifiers set.
        LiveTvHost tv = LiveTvHost.open(app, new Rect(0, 0, 960, 540));
        // The clicked card's intent data must equal the URI of the channel listed with display
        // number 23-2.
        Uri channel = tv.tune(app, "23-2");
        assertEquals(watch.getData(), channel);
        ExoplayerWrapper player = tv.player();
        assertEquals(server.getBaseUrl() + "/live/weather-shorts.mp4", player.getVideo().getUrl());
        assertTrue(player.getPlayWhenReady());
        // Exactly one video-available report arrives, and no unavailable one.
        assertEquals(List.of("onVideoAvailable"), tv.reports);
        // Waits until the overlay window's texts include both the location label and "12".
        until(() -> texts(tv.overlay()).containsAll(List.of("Vancouver, BC, CA", "12")));
        tv.release();

        // the schedule can't be had: setup closes cancelled, and the channels stay listed
        server.stop();
        // The first setup intent is reused, so the same input is set up again, this time with the
        // server stopped.
        assertEquals(Activity.RESULT_CANCELED, setUp(setup));
        main.pause().resume();
        until(() -> withText(screen, "Weather Shorts") != null);
    }

    @Test
    public void outsideTheSupportedCountriesThereIsNoLiveRow() throws Exception {
        // For a country outside the supported set, the main screen must show neither the setup
        // card nor the row header.
        deviceIn("GB");
        View elsewhere = videos().get().getWindow().getDecorView();
        assertNull(withText(elsewhere, "Set up live channels"));
        assertNull(withText(elsewhere, "Live channels"));
    }
}
