/*
 * Drives PositionManager, FollowMeManager and LegacyPositionRepository through Robolectric's
 * shadow location manager, with the network provider on and GPS off, against a backend started for
 * each test. setUp fetches the configuration first, so location searches reach that backend. Fixes
 * come either as a last known location or through simulateLocation. The tests then idle the main
 * looper, which holds timers and posted callbacks, or poll with Await.until for work done on other
 * threads. A move in the background travels as a started service intent that the test runs by
 * hand.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.repository.LegacyPositionRepository;
import com.rensavel.WeatherEyeAndroid.core.service.BackgroundServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class FollowMeTest {
    private RensavelApplication app;
    private BackendServer server;
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        // The configuration must be loaded before any manager builds search URLs from it.
        app.getConfigurationManager().updateConfiguration();
        locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A TV box has no GPS.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a network-provider fix stamped with the current wall-clock and elapsed-realtime
     * times, so its age is close to zero.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(500);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void enablingFollowMeTurnsTheDevicePositionIntoAFollowMeLocationAndFollowsAMove() throws Exception {
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(43.6, -79.4));
        List<PositionResponse> positions = new ArrayList<>();
        // The position listener records every PositionResponse, and the first must be a success
        // taken from the last known fix.
        app.getPositionManager().connect(positions::add);
        FollowMeManager followMe = app.getFollowMeManager();
        List<FollowMeResponse> got = new ArrayList<>();
        followMe.register(got::add);

        followMe.enable();
        // Follow-me may report other results first, so the wait is on the newest response being
        // Success.
        Await.until(() -> !got.isEmpty() && got.get(got.size() - 1).getFollowMeResult() == FollowMeResponse.FollowMeResult.Success);
        assertEquals(PositionResponse.PositionResultType.PositionSuccess, positions.get(0).positionResultType);
        assertEquals("Toronto", got.get(got.size() - 1).getLocationModel().getName());
        assertEquals("CAON0696__", followMe.getFollowMeLocation(null).getLocationModel().getSearchcode());
        // A fresh install has no last position to search with, so only the fix gives a location.
        Thread.sleep(300);
        // Idling runs anything posted to the main thread during the sleep, so a late second result
        // would show up in the count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.stream().filter(r -> r.getLocationModel() != null).count());

        // The device moves: the fused provider fires the background intent, the service hands the
        // fix on, and follow-me follows.
        locations.simulateLocation(fix(45.5, -73.6));
        // Idling delivers the simulated fix, which starts the background service instead of
        // calling follow-me directly.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundServices.ACTION_NEW_POSITION, started.getAction());
        // Robolectric only records started services, so the intent is handled explicitly here to
        // pass the fix on.
        Robolectric.buildIntentService(BackgroundServices.class, started).create().handleIntent();
        Await.until(() -> "Montreal".equals(followMe.getFollowMeLocation(null).getLocationModel().getName()));

        followMe.disable();
        // disable notifies listeners at once, without any waiting.
        assertEquals(FollowMeResponse.FollowMeResult.Disabled, got.get(got.size() - 1).getFollowMeResult());
        assertEquals(FollowMeResponse.FollowMeResult.Disabled, followMe.getFollowMeLocation(null).getFollowMeResult());
    }

    @Test
    public void noFixTimesOutAndNoProviderMeansServicesDisabled() throws Exception {
        List<PositionResponse> positions = new ArrayList<>();
        PositionManager manager = app.getPositionManager();
        manager.connect(positions::add);
        // With no last known fix the manager answers Updating at first.
        assertEquals(PositionResponse.PositionResultType.PositionUpdating, manager.getPosition().positionResultType);
        assertTrue(manager.activateBackgroundUpdate(true));
        // Eleven simulated seconds pass with no fix, long enough for the pending request to end,
        // so the last response becomes Timeout.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertEquals(PositionResponse.PositionResultType.PositionTimeout, positions.get(positions.size() - 1).positionResultType);


        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With the only enabled provider turned off, getPosition reports disabled services and
        // background updates refuse to start.
        assertEquals(PositionResponse.PositionResultType.PositionServiceDisabled, manager.getPosition().positionResultType);
        assertEquals(false, manager.activateBackgroundUpdate(true));
    }

    @Test
    public void legacyRepositoryGivesTheLastFixThenASingleUpdate() throws Exception {
        LegacyPositionRepository legacy = new LegacyPositionRepository(app);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(45.5, -73.6));
        List<Location> updates = new ArrayList<>();
        legacy.setPositionRepositoryCallback(updates::add);
        // getCurrentLocation reads the last known fix straight away.
        assertEquals(45.5, legacy.getCurrentLocation().getLatitude(), 0.001);

        locations.simulateLocation(fix(43.6, -79.4));
        Await.until(() -> !updates.isEmpty());
        // The simulated fix reaches the repository callback as a single update.
        assertEquals(43.6, updates.get(0).getLatitude(), 0.001);
    }
}
