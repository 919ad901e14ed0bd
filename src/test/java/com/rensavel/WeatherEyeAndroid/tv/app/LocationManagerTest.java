/*
 * Covers the saved-locations screen: listing, choosing, reordering and removing locations, and the
 * follow-me card for the device's position. setUp saves two cities straight into
 * LocationRepository and places the device at a network fix. Each test then starts the main screen
 * and reaches the manager with remote keys through TvRemote. Assertions read both the screen and
 * the repository. stored() uses the application's repository instance, which holds only saved
 * cities, while LocationRepository's static getLocations list begins with the follow-me location.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.LocationManagerActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Managing the saved locations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class LocationManagerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server is stopped in tearDown.
        server = TvRemote.backend();
        // Both cities are saved before any activity starts; the one saved last, San Jose, is the
        // one the main screen first shows.
        save("USCA0791", "Oakland", 37.8044, -122.2712);
        save("USCA0993", "San Jose", 37.3382, -121.8863);
        // The device stands in Toronto: the follow-me look-up finds it.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(43.65);
        here.setLongitude(-79.38);
        // Time and elapsed realtime are set to now so that the simulated fix is complete and
        // current.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Shadows.shadowOf(manager).simulateLocation(here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void save(String code, String name, double latitude, double longitude) {
        LocationModel location = new LocationModel();
        // The search code is the code with two underscores appended; the data and place codes are
        // the bare code.
        location.setSearchcode(code + "__");
        location.setDataCode(code);
        location.setPlaceCode(code);
        location.setType(LocationType.City);
        location.setName(name);
        // Province CA and country display code US produce labels such as "Oakland, CA, US" checked
        // below.
        location.setProvCode("CA");
        location.setCountryDisplayCode("US");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationRepository.addLocation(location);
    }

    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        // Only saved cities appear here, in stored order; the follow-me location is never among
        // them.
        for (LocationModel location : ((TvApplication) RuntimeEnvironment.getApplication()).getLocationRepository().getLocations()) {
            names.add(location.getName());
        }
        return names;
    }

    /** From the headers up to the search orb, right to the add-location button, and click it. */
    private static Activity openManager(Activity main) throws Exception {
        TvRemote.press(main, "DPAD_DOWN", "DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER");
        // follow returns the activity that the key presses started from main.
        Activity manager = TvRemote.follow(main);
        assertTrue(manager instanceof LocationManagerActivity);
        return manager;
    }

    @Test
    public void savedAndFollowMeLocationsAreShownAndTheChosenOneIsShownOnMain() throws Exception {
        Activity main = TvRemote.start();
        Activity manager = openManager(main);
        List<String> shown = TvRemote.texts(manager);
        assertTrue(shown.toString(), shown.containsAll(List.of("Toronto, ON, CA", "Oakland, CA, US", "San Jose, CA, US")));

        // The first arrow focuses the follow-me card; the next one moves to Oakland.
        TvRemote.press(manager, "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        // Choosing a location finishes the manager, and back returns to main, which must now show
        // the chosen city.
        assertTrue(manager.isFinishing());
        TvRemote.back(manager, main);
        assertEquals("Oakland, CA, US", TvRemote.text(main, R.id.main_location));
    }

    @Test
    public void longPressMovesAndRemovesInTheStoredOrder() throws Exception {
        Activity manager = openManager(TvRemote.start());
        assertEquals(List.of("Oakland", "San Jose"), stored());

        // Two rights focus Oakland, since the first focuses the follow-me card. After the long
        // press, one right moves Oakland a place and back ends the move, so Oakland now comes
        // after San Jose.
        TvRemote.press(manager, "DPAD_RIGHT", "DPAD_RIGHT", "LONG_DPAD_CENTER", "DPAD_RIGHT", "BACK");
        assertEquals(List.of("San Jose", "Oakland"), stored());

        // Focus is still on Oakland; a long press followed by up removes it.
        TvRemote.press(manager, "LONG_DPAD_CENTER", "DPAD_UP");
        assertEquals(List.of("San Jose"), stored());
    }

    @Test
    public void theFollowMeCardCanBeNeitherRemovedNorMoved() throws Exception {
        Activity manager = openManager(TvRemote.start());
        TvRemote.press(manager, "DPAD_RIGHT", "LONG_DPAD_CENTER");
        // A long press on the follow-me card offers no Remove entry.
        assertTrue(!TvRemote.texts(manager).contains("Remove"));
        TvRemote.press(manager, "DPAD_UP");
        // The static list still starts with the follow-me location, and the saved order is
        // unchanged.
        assertEquals("Toronto", LocationRepository.getLocations().get(0).getName());
        assertEquals(List.of("Oakland", "San Jose"), stored());
    }

    @Test
    public void removingTheShownLocationShowsTheFirstOneAgain() throws Exception {
        Activity main = TvRemote.start();
        // Main opens on San Jose, the city saved last.
        assertEquals("San Jose, CA, US", TvRemote.text(main, R.id.main_location));
        Activity manager = openManager(main);
        // Three rights reach San Jose, now the last card; long press and up remove it, and back
        // leaves the manager.
        TvRemote.press(manager, "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "LONG_DPAD_CENTER", "DPAD_UP", "BACK");
        assertEquals(List.of("Oakland"), stored());
        // With the shown city removed, the current location falls back to the first one, which is
        // the follow-me Toronto.
        assertEquals("Toronto", LocationRepository.getLocation().getName());
    }
}
