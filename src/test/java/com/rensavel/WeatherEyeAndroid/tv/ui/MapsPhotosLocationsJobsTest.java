/*
 * Robolectric tests of photos, radar and traffic maps, saved locations, city search and assistant
 * links, each starting SplashActivity through startMain against a server from StandInBackend and
 * then launching the MainActivity intent that the splash starts. Every activity is launched
 * through launch, which records its controller in `started` with the newest first, so controllerOf
 * can find it and tearDown can close it before stopping the server. Moving between screens goes
 * through follow, which polls the shadow for the next started intent and launches it; results
 * between screens are passed by hand with receiveResult. settle drives the main looper in 100 ms
 * steps with short real sleeps so background work can finish. Lookups walk the window's view tree
 * for card titles and texts.
 */
package com.rensavel.WeatherEyeAndroid.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.rensavel.WeatherEyeAndroid.tv.LocalPreferences;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.BaseSearchActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.EditSearchedLocationActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.LocationsActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MainActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.MapsDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.PhotoDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.activities.SplashActivity;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.MainFragment;
import com.rensavel.WeatherEyeAndroid.tv.ui.fragments.WeatherFragment;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

/**
 * Photos, radar and traffic maps, locations, city search and assistant links of the
 * current generation, each from MainActivity as SplashActivity opens it, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MapsPhotosLocationsJobsTest {

    /**
     * Set by startMain and null until then; tearDown stops it only when set.
     */
    private BackendServer server;
    /**
     * launch inserts at index 0, so tearDown closes the newest activity first.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // A RuntimeException here is taken to mean the activity is already gone; it is ignored so
        // the other controllers still close and the server still stops.
        for (ActivityController<? extends Activity> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Native graphics makes loaded images draw real pixels, which awaitColour compares against the
     * colour of the served file.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photosHeaderShowsCategoryRowsAndPhotoOpensSlideshow() throws Exception {
        // A TV's window is out of touch mode, so the photo's controls take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity main = startMain(null);
        // Position 2 of the menu is the photos page; showPage waits for its "Featured" row.
        showPage(main, 2, "Featured");
        List<String> texts = texts(main);
        // One row per category with photos; the empty one gives none.
        assertTrue(texts.toString(), texts.containsAll(List.of("Featured", "Storms")));
        assertFalse(texts.contains("Empty"));
        // Both checks print the texts or card titles found, so a failure shows what the screen
        // held.
        assertTrue(cards(main).toString(), cards(main).containsAll(List.of("Fog over the bay", "Hail")));

        click(main, "Fog over the bay");
        PhotoDetailsActivity photos = follow(main, PhotoDetailsActivity.class);
        assertTrue(texts(photos).containsAll(List.of("Ana Lima", "Fog over the bay")));
        View shown = photos.findViewById(R.id.photosFullScreenView);
        // The photo loads in the background, so this polls until the view shows the colour of
        // p101.
        awaitColour(shown, TvRun.servedColour("media/photo-p101.png"));
        View controls = photos.findViewById(R.id.controlsFramePhotos);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // The controls hide on their timer; then right and left step through the category.
        settle(LocalPreferences.INSTANCE.getPlayerControlTimeOut() / 100 + 20);
        assertEquals(View.GONE, controls.getVisibility());
        key(photos, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(texts(photos).containsAll(List.of("Ben Ray", "Evening sky")));
        awaitColour(shown, TvRun.servedColour("media/photo-p102.png"));
        key(photos, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(texts(photos).contains("Fog over the bay"));
        // Back shows the controls again; play moves on along the category on its timer.
        key(photos, KeyEvent.KEYCODE_BACK);
        settle(10);
        assertEquals(View.VISIBLE, controls.getVisibility());
        photos.findViewById(R.id.controlsPlayPauseButton).performClick();
        // 70 steps is 7 s of looper time, enough for the slideshow timer to move on at least once.
        settle(70);
        assertTrue(texts(photos).toString(), texts(photos).contains("Evening sky"));
        // At the last photo, with Next off, down reaches hide and up comes back; the centre key on hide hides the controls.
        key(photos, KeyEvent.KEYCODE_BACK);
        settle(10);
        // With Next disabled at the last photo, Down goes from play/pause straight to hide.
        assertFalse(photos.findViewById(R.id.controlsNextButton).isEnabled());
        key(photos, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(photos.findViewById(R.id.controlsHideButton).isFocused());
        key(photos, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(photos.findViewById(R.id.controlsPlayPauseButton).isFocused());
        key(photos, KeyEvent.KEYCODE_DPAD_DOWN);
        key(photos, KeyEvent.KEYCODE_DPAD_CENTER);
        settle(10);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void radarCardLoopsLatestFramesOnTheMapAndDpadMovesIt() throws Exception {
        MainActivity main = startMain(null);
        showPage(main, 3, "Radar");
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("Radar", "Traffic Flow")));

        click(main, "Radar");
        MapsDetailsActivity maps = follow(main, MapsDetailsActivity.class);
        // Returns null unless the map fragment delivers its map during getMapAsync itself.
        GoogleMap map = map(maps);
        assertFalse(map.isTrafficEnabled());
        // Exactly one overlay is not removed: a single radar frame is shown.
        assertEquals(1, visibleOverlays(map).size());
        String first = tileUrl(map);
        // The list comes newest first; the loop starts at its oldest frame, on the stand-in's tile path.
        assertTrue(first, first.startsWith(server.getBaseUrl() + "/tiles/radar/1765670400/"));
        // The frames' times, 00:00 and 00:50 UTC, in San Francisco and the default 24-hour format.
        assertEquals("16:00", ((TextView) maps.findViewById(R.id.start_time)).getText().toString());
        assertEquals("16:50", ((TextView) maps.findViewById(R.id.end_time)).getText().toString());

        // Play steps the overlay through the frames and moves the seek bar.
        maps.findViewById(R.id.controlsPlayPauseButton).performClick();
        // 15 steps is 1.5 s of looper time while playing.
        settle(15);
        // A changed tile URL means the overlay now shows another frame.
        assertNotEquals(first, tileUrl(map));
        assertTrue(((android.widget.SeekBar) maps.findViewById(R.id.seek_bar)).getProgress() > 0);
        // Still one visible overlay, so each frame's overlay replaces the previous one rather than
        // stacking on it.
        assertEquals(1, visibleOverlays(map).size());
        maps.findViewById(R.id.controlsPlayPauseButton).performClick();
        String paused = tileUrl(map);
        settle(15);
        // Paused, the URL stays the same over the same 1.5 s.
        assertEquals(paused, tileUrl(map));

        // The controls hide on their timer; the zoom control zooms.
        float zoom = map.getCameraPosition().zoom;
        settle(LocalPreferences.INSTANCE.getPlayerControlTimeOut() / 100 + 20);
        assertEquals(View.GONE, maps.findViewById(R.id.controlsFrameMaps).getVisibility());
        // Called directly because the controls are hidden; the view passed in is only the click
        // argument.
        maps.onZoomInClick(maps.findViewById(R.id.controlsPlayPauseButton));
        settle(5);
        // The zoom differs from its value before the controls hid by exactly one level.
        assertEquals(zoom + 1f, map.getCameraPosition().zoom, 0.01f);

        // With the controls hidden the D-pad pans the map and centre zooms: a press zooms in, a held press out.
        com.google.android.gms.maps.model.LatLng target = map.getCameraPosition().target;
        key(maps, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(map.getCameraPosition().target.longitude > target.longitude);
        key(maps, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(map.getCameraPosition().target.latitude > target.latitude);
        key(maps, KeyEvent.KEYCODE_DPAD_LEFT);
        key(maps, KeyEvent.KEYCODE_DPAD_DOWN);
        // Right then Left and Up then Down bring the target back to within 0.001 degrees.
        assertEquals(target.longitude, map.getCameraPosition().target.longitude, 0.001);
        assertEquals(target.latitude, map.getCameraPosition().target.latitude, 0.001);
        key(maps, KeyEvent.KEYCODE_DPAD_CENTER);
        // +2 in all: one level from the zoom control and one from this centre press.
        assertEquals(zoom + 2f, map.getCameraPosition().zoom, 0.01f);
        longKey(maps, KeyEvent.KEYCODE_DPAD_CENTER);
        // The long press takes one level back off, leaving +1.
        assertEquals(zoom + 1f, map.getCameraPosition().zoom, 0.01f);
        assertEquals(View.GONE, maps.findViewById(R.id.controlsFrameMaps).getVisibility());

        // The refresh timer reads the frames again, once a period; a third read with three frames
        // where six were does not break the screen.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // The same radar list the server serves, read from the test data.
        String frames = Files.readString(StandInBackend.testData().toPath().resolve("radar/latest.json"));
        // Keeps the text up to the closing brace of the frame object that holds that time, then
        // closes the array and the outer object, giving a shorter list that is still valid JSON.
        byte[] three = frames.substring(0, frames.indexOf("},", frames.indexOf("1765672200")) + 1).concat("]}").getBytes(StandardCharsets.UTF_8);
        AtomicInteger reads = new AtomicInteger();
        // Replaces the radar handler; only reads made after this point are counted.
        server.getHttpServer().createContext("/radar/latest.json", exchange -> {
            // The first and second reads return the full list; the third and later return the
            // three-frame one.
            byte[] body = reads.incrementAndGet() < 3 ? frames.getBytes(StandardCharsets.UTF_8) : three;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        for (int period = 0; period < 3; period++) {
            // Advances the looper one second past the refresh rate, taken in seconds, so the timer
            // fires once per pass, then settles while the read completes.
            ShadowLooper.idleMainLooper(LocalPreferences.INSTANCE.getDataRefreshRate() + 1, TimeUnit.SECONDS);
            settle(20);
        }
        RxJavaPlugins.reset();
        assertEquals(List.of(), errors);
        // Three passes must give exactly three reads: one per period, and no extra reads.
        assertEquals(3, reads.get());
        // After the shorter list, there is still a single radar overlay.
        assertEquals(1, visibleOverlays(map).size());
    }

    @Test
    public void trafficCardOpensMapWithTrafficLayerAndNoRadar() throws Exception {
        MainActivity main = startMain(null);
        showPage(main, 3, "Traffic Flow");
        click(main, "Traffic Flow");
        MapsDetailsActivity maps = follow(main, MapsDetailsActivity.class);
        GoogleMap map = map(maps);
        // The traffic card turns on the traffic layer and adds no tile overlay.
        assertTrue(map.isTrafficEnabled());
        assertTrue(visibleOverlays(map).isEmpty());
    }

    @Test
    public void titleLocationOpensLocationsAndChosenOneBecomesCurrent() throws Exception {
        MainActivity main = startMain(null);
        // city() gives Toronto its real code, which later checks look up in the saved map.
        com.rensavel.WeatherEyeAndroid.tv.models.location.Location toronto = city("Toronto", "CAON0696");
        LocalPreferences.INSTANCE.addLocationToSavedLocations(toronto);

        // San Francisco's weather, with its wind warning, is what the app shows before the choice.
        assertEquals(1, LocalPreferences.INSTANCE.getLocationWeatherData().getAlert().get(0).getEvents().size());

        main.findViewById(R.id.location_view).performClick();
        LocationsActivity locations = follow(main, LocationsActivity.class);
        // Main is paused and stopped, as it would be under another screen, and is restarted after
        // the choice.
        ActivityController<? extends Activity> mainController = controllerOf(main);
        mainController.pause().stop();
        assertTrue(cards(locations).toString(), cards(locations).containsAll(List.of("San Francisco", "Toronto")));

        // A saved card opens the edit screen with select, set-default and remove, though saved
        // without the persisted flag, as the splash saves the follow-me city.
        click(locations, "Toronto");
        // The next intent started from locations must be the edit screen; it is launched by hand
        // below.
        Intent edit = Shadows.shadowOf(locations).getNextStartedActivity();
        assertEquals(EditSearchedLocationActivity.class.getName(), edit.getComponent().getClassName());
        EditSearchedLocationActivity editor = launch(EditSearchedLocationActivity.class, edit).get();
        assertTrue(texts(editor).toString(), texts(editor).containsAll(List.of("Select", "Default", "Remove")));
        click(editor, "Select");
        // The editor's result intent is passed to locations with receiveResult, as if returned
        // from the started activity.
        Shadows.shadowOf(locations).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        assertTrue(locations.isFinishing());
        // Select finishes the locations screen and makes Toronto the current location.
        assertEquals("CAON0696", LocalPreferences.INSTANCE.getUserCurrentLocation().getCode());

        // The list is stored with the chosen location in it.
        assertTrue(LocalPreferences.INSTANCE.getSavedLocationsMap().containsKey("CAON0696"));

        // Back on the main screen the menu and the weather follow the chosen location.
        controllerOf(locations).pause().stop().destroy();
        // Restarting main is what makes it rebuild the menu and reload the weather for the new
        // location.
        mainController.restart().resume();
        settle(40);
        // Toronto is Canadian, so the menu now opens on its home page; the weather is Toronto's: no warning.
        assertEquals("Home", ((androidx.leanback.widget.PageRow) mainFragment(main).getAdapter().get(0)).getHeaderItem().getName());
        assertTrue(LocalPreferences.INSTANCE.getLocationWeatherData().getAlert().get(0).getEvents().isEmpty());
    }

    @Test
    public void removeFromEditScreenDropsSavedLocationAndRefreshesList() throws Exception {
        MainActivity main = startMain(null);
        LocalPreferences.INSTANCE.addLocationToSavedLocations(city("Toronto", "CAON0696"));
        main.findViewById(R.id.location_view).performClick();
        LocationsActivity locations = follow(main, LocationsActivity.class);
        // A long press on the card (centre held on the remote) offers set-default and remove.
        View toronto = card(locations.getWindow().getDecorView(), "Toronto");
        assertTrue(toronto.requestFocus());
        long now = SystemClock.uptimeMillis();
        // Only the down event is sent; idling past the long-press timeout plus 100 ms lets the
        // long press fire while the key is still held.
        locations.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The edit screen opens while the key is still held; letting go clicks nothing more.
        Intent edit = Shadows.shadowOf(locations).getNextStartedActivity();
        assertEquals(EditSearchedLocationActivity.class.getName(), edit.getComponent().getClassName());
        // The up event keeps the same down time, so it ends that same press.
        locations.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        settle(5);
        // Null here means the release started no second screen.
        assertNull(Shadows.shadowOf(locations).getNextStartedActivity());
        EditSearchedLocationActivity editor = launch(EditSearchedLocationActivity.class, edit).get();
        assertTrue(texts(editor).toString(), texts(editor).containsAll(List.of("Default", "Remove")));
        click(editor, "Remove");
        Shadows.shadowOf(locations).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        settle(5);
        // Unlike Select, Remove leaves the locations screen open and refreshes its list.
        assertFalse(locations.isFinishing());
        assertFalse(LocalPreferences.INSTANCE.getSavedLocationsMap().containsKey("CAON0696"));
        assertFalse(cards(locations).contains("Toronto"));
    }

    @Test
    public void addCardSearchesCitiesAndResultComesBackToCaller() throws Exception {
        MainActivity main = startMain(null);
        main.findViewById(R.id.location_view).performClick();
        LocationsActivity locations = follow(main, LocationsActivity.class);
        controllerOf(main).pause().stop();
        // The add card is the first card of the list.
        clickFirstCard(locations);
        // The add card starts BaseSearchActivity for a city search.
        Intent searchIntent = Shadows.shadowOf(locations).getNextStartedActivity();
        assertEquals(BaseSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        BaseSearchActivity search = launch(BaseSearchActivity.class, searchIntent).get();

        ((EditText) search.findViewById(R.id.search_query_text)).setText("san");
        // 30 steps (3 s) lets the search run and its results draw.
        settle(30);
        assertTrue(texts(search).toString(), texts(search).contains("Search Results: 1 Locations"));
        // Only San Jose matches "san" in the test data.
        assertEquals(List.of("San Jose"), cards(search));

        click(search, "San Jose");
        Intent edit = Shadows.shadowOf(search).getNextStartedActivity();
        EditSearchedLocationActivity editor = launch(EditSearchedLocationActivity.class, edit).get();
        assertTrue(texts(editor).containsAll(List.of("Select and Add", "Add")));
        click(editor, "Select and Add");
        Shadows.shadowOf(search).receiveResult(edit, Activity.RESULT_OK, Shadows.shadowOf(editor).getResultIntent());
        // Select and Add finishes the search screen as well as the editor.
        assertTrue(search.isFinishing());
        // The search screen hands the key on to its caller, which closes as a selection.
        Intent back = Shadows.shadowOf(search).getResultIntent();
        assertEquals(EditSearchedLocationActivity.ACTIVITY_RESULT_SELECTED, back.getStringExtra(EditSearchedLocationActivity.ACTIVITY_RESULT_KEY));
        // Passing the search screen's result on makes locations close as though a saved location
        // had been selected.
        Shadows.shadowOf(locations).receiveResult(searchIntent, Activity.RESULT_OK, back);
        assertTrue(locations.isFinishing());
        assertEquals("USCA0993", LocalPreferences.INSTANCE.getUserCurrentLocation().getCode());
        assertTrue(LocalPreferences.INSTANCE.getSavedLocationsMap().containsKey("USCA0993"));
        // Back on the main screen the weather page follows San Jose: its weather comes, with no error.
        controllerOf(locations).pause().stop().destroy();
        controllerOf(main).restart().resume();
        settle(40);
        // No alert dialog means loading San Jose's weather raised no error.
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("36 Hours", "Mainly sunny")));
    }

    @Test
    public void voiceTextFillsQueryAndUntranslatableQuerySearchesAsSaid() throws Exception {
        // Only the server and preferences set up by the splash are needed; the main screen is not
        // used.
        startMain(null);
        BaseSearchActivity search = openLocationSearch();
        speak(search, "Toronto");
        settle(40);
        assertEquals("Toronto", ((EditText) search.findViewById(R.id.search_query_text)).getText().toString());
        assertTrue(texts(search).toString(), texts(search).contains("Search Results: 1 Locations"));
        assertEquals(List.of("Toronto"), cards(search));

        // An emptied query shows no results and no error.
        ((EditText) search.findViewById(R.id.search_query_text)).setText("");
        settle(30);
        assertTrue(cards(search).toString(), cards(search).isEmpty());
        // No toast was raised, so the empty query produced no error message.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == null);

        // A name that matches nothing: the backend's answer has no location, and the results clear.
        ((EditText) search.findViewById(R.id.search_query_text)).setText("Toronto");
        settle(30);
        ((EditText) search.findViewById(R.id.search_query_text)).setText("Qxz");
        settle(30);
        assertTrue(cards(search).toString(), cards(search).isEmpty());
    }

    @Test
    @Config(qualifiers = "+es-rUS")
    public void spanishVoiceQueryGoesToTranslatorWhichFailsHereAndSearchesTheRecognisedText() throws Exception {
        // Uses the Spanish account data together with the +es-rUS locale qualifier on this test.
        startMain(null, spanishAccountData());
        // The backend config's account for the device locale asks for translation into English.
        assertTrue(LocalPreferences.INSTANCE.isTranslationRequired());
        assertEquals("en", LocalPreferences.INSTANCE.getTranslationToLocale());
        BaseSearchActivity search = openLocationSearch();
        speak(search, "Toronto");
        // The search waits for the translator, whose token request is retried for some seconds.
        for (int i = 0; i < 1500 && cards(search).isEmpty(); i++) {
            settle(1);
        }
        // The translator can't reach its service: it says so, and the search runs on the text as heard.
        String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        assertNotNull(toast);
        assertTrue(toast, toast.startsWith(search.getString(R.string.error_message_translation_failed)));
        assertEquals("Toronto", ((EditText) search.findViewById(R.id.search_query_text)).getText().toString());
        assertEquals(List.of("Toronto"), cards(search));
    }

    @Test
    public void assistantLinkThroughSplashOpensNamedPage() throws Exception {
        // The link goes through SplashActivity as ACTION_VIEW data; its subtype and location are
        // empty.
        MainActivity main = startMain(Uri.parse("weathereye://assistant?feature=maps&subtype=&location="));
        settle(20);
        // Position 3 is the maps page that the link named.
        assertEquals(3, mainFragment(main).getSelectedPosition());
        assertTrue(texts(main).toString(), texts(main).containsAll(List.of("Radar", "Traffic Flow")));

        // After the user goes on to Photos, returning to the main screen does not run the link again.
        showPage(main, 2, "Photos");
        // A full stop and restart of main would run the link again if it had been kept.
        controllerOf(main).pause().stop().restart().start().resume();
        settle(20);
        // Still position 2, so the link ran only once.
        assertEquals(2, mainFragment(main).getSelectedPosition());
    }

    @Test
    public void assistantLinkToHourlyWeatherSelectsTheHourlyRowBelowTheAlerts() throws Exception {
        MainActivity main = startMain(Uri.parse("weathereye://assistant?feature=weather&subtype=hourly&location="));
        settle(30);
        androidx.leanback.widget.VerticalGridView grid = main.findViewById(R.id.container_list);
        androidx.leanback.widget.ObjectAdapter rows = ((WeatherFragment) mainFragment(main).getMainFragment()).getAdapter();
        // The grid's selected row is the Hourly one, and rows above it, such as alerts, are
        // skipped.
        assertEquals("Hourly", ((androidx.leanback.widget.ListRow) rows.get(grid.getSelectedPosition())).getHeaderItem().getName());
    }

    @Test
    public void assistantLinkWithACanadianCityRebuildsTheMenuAndKeepsTheWeatherPage() throws Exception {
        MainActivity main = startMain(Uri.parse("weathereye://assistant?feature=weather&subtype=&location=Toronto"));
        settle(30);
        MainFragment fragment = mainFragment(main);
        assertEquals("Home", ((androidx.leanback.widget.PageRow) fragment.getAdapter().get(0)).getHeaderItem().getName());
        assertEquals("Weather", ((androidx.leanback.widget.PageRow) fragment.getAdapter().get(fragment.getSelectedPosition())).getHeaderItem().getName());
    }

    // ---- harness

    private MainActivity startMain(Uri link) throws Exception {
        // The shared test data, unchanged.
        return startMain(link, StandInBackend.testData());
    }

    private MainActivity startMain(Uri link, File data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed ANDROID_ID before anything starts, so every run reports the
        // same device id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Keeps the server in the field so tearDown can stop it.
        server = StandInBackend.startForTv(app, data);
        Intent launch = new Intent(app, SplashActivity.class);
        // A link is delivered as ACTION_VIEW with data, as a deep link arrives at the splash.
        if (link != null) {
            launch.setAction(Intent.ACTION_VIEW).setData(link);
        }
        SplashActivity splash = launch(SplashActivity.class, launch).get();
        Intent next = null;
        // Up to 200 rounds of 100 ms of looper time plus 50 ms of real sleep (20 s and 10 s in
        // all) for the splash to start its next screen.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the splash opened no screen", next);
        // The intent the splash started is launched here as the main screen, followed by 2 s of
        // settling.
        MainActivity main = launch(MainActivity.class, next).get();
        settle(20);
        return main;
    }

    /**
     * The test data with a Spanish dictionary and a backend config whose video account for es-us
     * asks for translation into English, as the config names accounts by device locale.
     */
    private static File spanishAccountData() throws Exception {
        // Works on a copy so the shared test data stays unchanged.
        Path to = StandInBackend.copyOfTestData();
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode dictionary = (ObjectNode) mapper.readTree(to.resolve("device/dictionary.json").toFile());
        // es-us gets the en-us dictionary, so the app finds strings for the Spanish locale.
        dictionary.set("es-us", dictionary.get("en-us"));
        mapper.writeValue(to.resolve("device/dictionary.json").toFile(), dictionary);
        ObjectNode config = (ObjectNode) mapper.readTree(to.resolve("androidtv/getConfig.json").toFile());
        // Replaces every account with one for es-us that asks for translation; the test then
        // expects the language part, "en", as the target.
        config.set("brightcoveAccounts", mapper.readTree("{\"accounts\": [{\"accountId\": \"2000\", \"accountName\": \"Spanish\","
                + " \"locale\": \"es-us\", \"brightcovePolicyKey\": \"es-us-policy\", \"isTranslationRequired\": true,"
                + " \"translateToLocale\": \"en-US\"}]}"));
        mapper.writeValue(to.resolve("androidtv/getConfig.json").toFile(), config);
        return to.toFile();
    }

    private BaseSearchActivity openLocationSearch() {
        // EXTRA_LOCATION_SEARCH set to true makes the search screen look up cities.
        return launch(BaseSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseSearchActivity.class)
                        .putExtra(BaseSearchActivity.EXTRA_LOCATION_SEARCH, true)).get();
    }

    /** The voice orb starts the platform recognizer; its text comes in as the recognizer hands it. */
    private static void speak(BaseSearchActivity search, String text) throws InterruptedException {
        search.findViewById(R.id.voice_button).performClick();
        settle(5);
        android.os.Bundle heard = new android.os.Bundle();
        // The recognizer's results hold the one text given.
        heard.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        // Uses the latest recognizer, which is the one the voice button just started.
        Shadows.shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
    }

    private static MainFragment mainFragment(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_browse_fragment);
    }

    private static GoogleMap map(MapsDetailsActivity maps) {
        // A one-slot array lets the callback store the map. The result stays null unless the
        // callback runs before getMapAsync returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map[0];
    }

    private static List<com.google.android.gms.maps.model.TileOverlay> visibleOverlays(GoogleMap map) {
        List<com.google.android.gms.maps.model.TileOverlay> out = new ArrayList<>();
        // Overlays marked removed are left out, so only those on show are counted.
        for (com.google.android.gms.maps.model.TileOverlay overlay : map.getTileOverlays()) {
            if (!overlay.isRemoved()) {
                out.add(overlay);
            }
        }
        return out;
    }

    private static String tileUrl(GoogleMap map) {
        List<com.google.android.gms.maps.model.TileOverlay> overlays = visibleOverlays(map);
        // Takes the last visible overlay's URL for x 1, y 2 and zoom 3; fixed tile numbers make
        // URLs from different frames comparable.
        return ((com.google.android.gms.maps.model.UrlTileProvider) overlays.get(overlays.size() - 1).getTileProvider())
                .getTileUrl(1, 2, 3).toString();
    }

    private static com.rensavel.WeatherEyeAndroid.tv.models.location.Location city(String name, String code) {
        // Every city built here gets country code CA, Toronto's coordinates and Toronto's time
        // zone. The name and code are placed in the JSON unescaped, so they must not contain
        // quotes.
        com.rensavel.WeatherEyeAndroid.tv.models.location.Location location =
                new com.google.gson.Gson().fromJson("{\"code\":\"" + code + "\",\"name\":\"" + name
                        + "\",\"countryCode\":\"CA\",\"lat\":43.65,\"long\":-79.38,\"timeZoneOlson\":\"America/Toronto\"}",
                        com.rensavel.WeatherEyeAndroid.tv.models.location.Location.class);
        return location;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = null;
        // Polls up to 20 one-step settles for the next started intent.
        for (int i = 0; i < 20 && next == null; i++) {
            settle(1);
            next = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The started activity is launched and settled for 2 s before it is returned.
        T activity = launch(type, next).get();
        settle(20);
        return activity;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : started) {
            // Matches by identity, since each controller holds one activity instance.
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    private <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is on screen when
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Newest first, so tearDown closes activities in the reverse order of their launch.
        started.add(0, controller);
        return controller;
    }

    private static void key(Activity activity, int code) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, making a short press that never reaches the long-press
        // timeout.
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        settle(3);
    }

    /** A held key as the system hands it on: the first down, a repeat marked as a long press, the up. */
    private static void longKey(Activity activity, int code) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
        // The second down has repeat count 1 and FLAG_LONG_PRESS and is dated at the long-press
        // timeout, as a held key repeats.
        activity.dispatchKeyEvent(new KeyEvent(now, now + ViewConfiguration.getLongPressTimeout(), KeyEvent.ACTION_DOWN, code, 1,
                0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0, KeyEvent.FLAG_LONG_PRESS));
        activity.dispatchKeyEvent(new KeyEvent(now, now + ViewConfiguration.getLongPressTimeout() + 50, KeyEvent.ACTION_UP, code, 0));
        settle(3);
    }

    /** Selects the header at that position and waits until its page shows the text. */
    private static void showPage(MainActivity main, int position, String text) throws InterruptedException {
        // Stops after 100 steps without failing; the caller's own assertions catch a page that
        // never showed the text.
        mainFragment(main).setSelectedPosition(position);
        for (int i = 0; i < 100 && !texts(main).contains(text); i++) {
            settle(1);
        }
    }

    /** Waits until the view shows the colour, as an image loads in the background. */
    private static void awaitColour(View view, int colour) throws InterruptedException {
        // Up to 100 steps (10 s of looper time); the hex assertion makes a mismatch print readable
        // colour values.
        for (int i = 0; i < 100 && TvRun.shownColour(view) != colour; i++) {
            settle(1);
        }
        assertEquals(Integer.toHexString(colour), Integer.toHexString(TvRun.shownColour(view)));
    }

    private static void settle(long steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // Advances the main looper 100 ms, then sleeps 20 ms of real time so background
            // threads can post their results.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Clicks the card of that title, else the view that shows the text or its nearest parent that takes clicks. */
    private static void click(Activity activity, String text) throws InterruptedException {
        // A card with that title comes first, so a text inside a card resolves to the card itself.
        View view = card(activity.getWindow().getDecorView(), text);
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        assertNotNull("no view shows " + text, view);
        // Climbs to the nearest ancestor with a click listener; at the root it clicks whatever
        // view it has reached.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle(5);
    }

    private static void clickFirstCard(Activity activity) throws InterruptedException {
        View card = firstCard(activity.getWindow().getDecorView());
        assertNotNull(card);
        card.performClick();
        settle(5);
    }

    private static View firstCard(View view) {
        // Depth-first, in child order, so the first card is the one met first in the tree.
        if (view instanceof androidx.leanback.widget.ImageCardView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstCard(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View card(View view, String title) {
        if (view instanceof androidx.leanback.widget.ImageCardView) {
            // contentEquals compares the card title, a CharSequence, with the String by content.
            return title.contentEquals(((androidx.leanback.widget.ImageCardView) view).getTitleText()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = card(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the cards on screen. */
    private static List<String> cards(Activity activity) {
        List<String> out = new ArrayList<>();
        cardTitles(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void cardTitles(View view, List<String> out) {
        if (view instanceof androidx.leanback.widget.ImageCardView) {
            CharSequence title = ((androidx.leanback.widget.ImageCardView) view).getTitleText();
            // Cards with a null or empty title add nothing to the list.
            if (title != null && title.length() > 0) {
                out.add(title.toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cardTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View find(View view, String text) {
        // An INVISIBLE or GONE view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        // The texts of the whole window, including any dialogs shown in it.
        return TvRun.texts(activity.getWindow().getDecorView());
    }

}
