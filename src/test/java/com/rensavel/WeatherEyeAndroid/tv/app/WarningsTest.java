/*
 * Checks the weather-warnings badge on the main screen and where clicking it leads: one warning
 * opens its details, several open a list whose cards open details, and none hides the badge. Each
 * test gets its own backend server. Extra locations are saved into LocationRepository before the
 * main activity starts, so that start already sees them. Navigation goes through TvRemote key
 * presses, and follow is relied on to return the activity the last click started.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WarningDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WarningsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

/** The warnings badge and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class WarningsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvRemote.backend();
    }

    @After
    public void tearDown() {
        // Runs after each test, pass or fail, so the next test can start its own server.
        server.stop();
    }

    /**
     * Saves a US city with the given code and coordinates, using the code plus two underscores as
     * its search code. The name, CA and US parts make up the label the main screen shows, as in
     * San Jose, CA, US.
     */
    private static void save(String code, String name, double latitude, double longitude) {
        LocationModel location = new LocationModel();
        location.setSearchcode(code + "__");
        location.setDataCode(code);
        location.setPlaceCode(code);
        location.setType(LocationType.City);
        location.setName(name);
        location.setProvCode("CA");
        location.setCountryDisplayCode("US");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationRepository.addLocation(location);
    }

    /** From the headers up to the search orb, right to the badge, and click it. */
    private static Activity clickBadge(Activity main) throws Exception {
        // Down then up lands on the search orb, right moves to the badge, and center clicks it.
        TvRemote.press(main, "DPAD_DOWN", "DPAD_UP", "DPAD_RIGHT", "DPAD_CENTER");
        return TvRemote.follow(main);
    }

    @Test
    public void oneWarningOpensItsDetails() throws Exception {
        Activity main = TvRemote.start();
        // With a single warning the badge is shown, but its count bubble stays GONE.
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_warnings_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.weather_warnings_notification_layout).getVisibility());

        Activity details = clickBadge(main);
        assertTrue(details instanceof WarningDetailsActivity);
        assertEquals("Wind advisory", TvRemote.text(details, R.id.warning_details_title));
        assertEquals("Issued 11:00 AM PST Monday 14 December", TvRemote.text(details, R.id.warning_details_subtitle));
        assertTrue(TvRemote.text(details, R.id.warning_details_description).startsWith("Strong westerly winds"));
        // The details screen also shows the warning provider's logo.
        assertEquals(View.VISIBLE, details.findViewById(R.id.warning_provider_logo).getVisibility());
    }

    @Test
    public void severalWarningsOpenTheListAndACardOpensItsDetails() throws Exception {
        // With Oakland saved as well, the badge count reads 2 and the count bubble becomes
        // visible.
        save("USCA0791", "Oakland", 37.8044, -122.2712);
        Activity main = TvRemote.start();
        assertEquals("2", TvRemote.text(main, R.id.alerts_notification_nb));
        assertEquals(View.VISIBLE, main.findViewById(R.id.weather_warnings_notification_layout).getVisibility());

        Activity list = clickBadge(main);
        assertTrue(list instanceof WarningsActivity);
        assertTrue(TvRemote.texts(list).toString(), TvRemote.texts(list).containsAll(java.util.List.of("Flood watch", "Wind advisory")));

        // The first arrow leaves touch mode and focuses the first card.
        TvRemote.press(list, "DPAD_DOWN", "DPAD_CENTER");
        Activity details = TvRemote.follow(list);
        assertEquals("Flood watch", TvRemote.text(details, R.id.warning_details_title));
    }

    @Test
    public void noWarningShowsNoBadge() throws Exception {
        // With San Jose saved, the main screen shows that location and the whole badge layout is
        // GONE.
        save("USCA0993", "San Jose", 37.3382, -121.8863);
        Activity main = TvRemote.start();
        assertEquals("San Jose, CA, US", TvRemote.text(main, R.id.main_location));
        assertEquals(View.GONE, main.findViewById(R.id.weather_warnings_layout).getVisibility());
    }
}
