/*
 * Opens each map from the main screen's Maps entry and checks what the map layers draw and how the
 * remote moves the camera. openMap reuses PhotosJobTest.openEntry to select the entry, clicks a
 * card, checks which activity it started, and opens that activity once the opening camera flight
 * has ended. googleMap then fetches the MapFragment's map. Markers come from the weather layer and
 * tiles from URL tile providers, all served by the backend server that setUp starts.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.until;
import static com.rensavel.WeatherEyeAndroid.tv.app.TvJobs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.PrecipitationMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.TrafficMapsActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherMapsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MapsJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvJobs.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks the Maps entry's card with this title and opens the map screen it starts, once its opening flight ends. */
    private static Activity openMap(String card, Class<? extends Activity> expected) throws Exception {
        // Drawer position 3 is the Maps entry.
        MainActivity main = PhotosJobTest.openEntry(3);
        View screen = main.getWindow().getDecorView();
        until(() -> withText(screen, card) != null);
        TvJobs.clickCard(screen, card);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity map = TvRemote.open(intent);
        // 2.5 s of looper time lets the opening camera animation finish, so the zoom read later is
        // the settled 8.
        TvRemote.idle(2500);
        return map;
    }

    private static GoogleMap googleMap(Activity activity) {
        // A one-element array lets the callback store the map. The callback runs during the 100 ms
        // idle, so the result is null if the map has not arrived by then.
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        TvRemote.idle(100);
        return map[0];
    }

    private static String tileUrl(GoogleMap map, int x, int y, int zoom) {
        List<TileOverlay> overlays = map.getTileOverlays();
        // Each tile map must have exactly one visible overlay; asking its provider for a URL only
        // builds the address and loads no tile.
        assertEquals(1, overlays.size());
        assertTrue(overlays.get(0).isVisible());
        return ((UrlTileProvider) overlays.get(0).getTileProvider()).getTileUrl(x, y, zoom).toString();
    }

    private static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void mapCardsOpenWeatherMarkersRadarAndTrafficTiles() throws Exception {
        GoogleMap weather = googleMap(openMap("Weather map", WeatherMapsActivity.class));
        // Five markers, titled by condition, in the order the layer adds them.
        until(() -> weather.getMarkers().size() == 5);
        assertEquals(List.of("Light rain", "Cloudy", "Sunny", "Rain", "Cloudy"), markerTitles(weather));

        // radar quadkey of tile (1, 2) at zoom 2 is "21"; traffic fills zoom, x and y
        GoogleMap radar = googleMap(openMap("Radar", PrecipitationMapsActivity.class));
        until(() -> !radar.getTileOverlays().isEmpty());
        assertEquals(server.getBaseUrl() + "/tiles/precip/1/21.png", tileUrl(radar, 1, 2, 2));

        GoogleMap traffic = googleMap(openMap("Traffic", TrafficMapsActivity.class));
        until(() -> !traffic.getTileOverlays().isEmpty());
        assertEquals(server.getBaseUrl() + "/tiles/traffic/10/9/11.png", tileUrl(traffic, 9, 11, 10));
    }

    @Test
    public void dpadPansAndZoomsWithinTheLayersLimitsAndMarkersFollow() throws Exception {
        Activity activity = openMap("Weather map", WeatherMapsActivity.class);
        GoogleMap map = googleMap(activity);
        until(() -> map.getMarkers().size() == 5);
        // The weather map opens at zoom 8.
        assertEquals(8f, map.getCameraPosition().zoom, 0f);
        List<Marker> before = map.getMarkers();

        double longitude = map.getCameraPosition().target.longitude;
        TvRemote.press(activity, "DPAD_RIGHT");
        // Panning right moves the camera east, so the target longitude grows.
        assertTrue(map.getCameraPosition().target.longitude > longitude);
        // the pan asked the weather layer again for the new region: the markers were redrawn
        until(() -> map.getMarkers().size() == 5 && before.get(0).isRemoved());
        // The first marker is a new object, not the one drawn before the pan.
        assertNotEquals(before.get(0), map.getMarkers().get(0));

        // the Weather layer allows zoom 4 to 12: centre zooms in one level, not past 12
        for (int i = 0; i < 5; i++) {
            // Five presses from zoom 8 would reach 13, but the layer's cap holds the zoom at 12.
            TvRemote.press(activity, "DPAD_CENTER");
        }
        assertEquals(12f, map.getCameraPosition().zoom, 0f);

        // a double centre press zooms out one level, not below 4
        for (int i = 0; i < 9; i++) {
            // Two key-ups with no idle between them make one double press, and the 400 ms idle
            // separates the pairs. Nine pairs from zoom 12 would reach 3, but the floor holds the
            // zoom at 4.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            TvRemote.idle(400);
        }
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
    }
}
