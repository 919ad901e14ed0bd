/*
 * Drives the search screen from the main screen with remote keys against the backend, then reads
 * the results back from the SearchFragment's row adapter. rows flattens each ListRow to its header
 * and its LocationModel names, e.g. "City: San Francisco San Jose", so a whole result set compares
 * as one list. The tests cover a debounced query that returns grouped rows and saves the chosen
 * city, a query emptied before the debounce that never searches, and a query made while the server
 * is stopped that shows the no-results text.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SearchActivity;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.SearchFragment;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/** Adding a location by search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SearchTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // TvRemote.backend also clears the chosen location and the kept activity controllers, so
        // each test begins at the splash screen with no location.
        server = TvRemote.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> rows(Activity search) {
        // The fragment is found through the framework fragment manager by its layout id.
        SearchFragment fragment = (SearchFragment) search.getFragmentManager().findFragmentById(R.id.search_fragment);
        ObjectAdapter adapter = fragment.getResultsAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            // Every result row is taken to be a ListRow of LocationModel items; any other type
            // would fail the casts.
            ListRow row = (ListRow) adapter.get(i);
            StringBuilder names = new StringBuilder(row.getHeaderItem().getName()).append(":");
            for (int j = 0; j < row.getAdapter().size(); j++) {
                names.append(" ").append(((LocationModel) row.getAdapter().get(j)).getName());
            }
            rows.add(names.toString());
        }
        return rows;
    }

    /** From the main screen's headers up to the search orb and into the search field. */
    private static Activity openSearch(Activity main) throws Exception {
        // Down then up from the headers lands on the search orb; centre starts SearchActivity.
        TvRemote.press(main, "DPAD_DOWN", "DPAD_UP", "DPAD_CENTER");
        Activity search = TvRemote.follow(main);
        assertTrue(search instanceof SearchActivity);
        // The search starts the speech recognizer, another app's screen, which is left at once.
        TvRemote.outsideActivityLeft(search);
        // Two rights move focus from the orb into the text field, so later letter keys type into
        // it.
        TvRemote.press(search, "DPAD_RIGHT", "DPAD_RIGHT");
        return search;
    }

    @Test
    public void typedQueryFindsGroupedCitiesAndTheChosenOneIsSavedAndShown() throws Exception {
        Activity main = TvRemote.start();
        Activity search = openSearch(main);
        TvRemote.press(search, "S", "A", "N");
        // Straight after typing there are no rows yet, because the search only runs once the
        // debounce has passed.
        assertEquals(List.of(), rows(search));
        // One search, a second after the last key.
        TvRemote.idle(2000);
        // Rows follow the adapter order, City then Airport then Park, each with its items in
        // order.
        assertEquals(List.of("City: San Francisco San Jose", "Airport: San Francisco International Airport",
                "Park: San Bruno Mountain State Park"), rows(search));

        // Down into the City row, right to its second item San Jose, centre picks it.
        TvRemote.press(search, "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(search.isFinishing());
        TvApplication app = (TvApplication) RuntimeEnvironment.getApplication();
        List<String> saved = new ArrayList<>();
        for (LocationModel location : app.getLocationRepository().getLocations()) {
            saved.add(location.getName());
        }
        // Only the chosen city is stored, not the other results.
        assertEquals(List.of("San Jose"), saved);
        // Resumes main and destroys search, so main shows the newly chosen city and its videos.
        TvRemote.back(search, main);
        assertEquals("San Jose, CA, US", TvRemote.text(main, R.id.main_location));
        assertTrue(TvRemote.texts(main).toString(), TvRemote.texts(main).contains("San Jose heat builds"));

        // Focus is back on the headers at Videos, so down opens Weather.
        TvRemote.press(main, "DPAD_DOWN");
        TvRemote.idle(1000);
        // These values come from the backend's weather data for the chosen city.
        assertEquals("58", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals("Cloudy", TvRemote.text(main, R.id.main_weather_condition));
        assertTrue(TvRemote.texts(main).toString(), TvRemote.texts(main).containsAll(List.of("36 hours", "Tonight", "57")));
    }

    @Test
    public void emptyQueryShowsNoResultsAndNoError() throws Exception {
        Activity search = openSearch(TvRemote.start());
        // The field is emptied before the debounce runs out: nothing is searched.
        TvRemote.press(search, "O", "DEL");
        TvRemote.idle(2000);
        assertEquals(List.of(), rows(search));
        // The no-results view may be INVISIBLE or GONE here; the test only requires that it is not
        // shown.
        assertTrue(View.VISIBLE != search.findViewById(R.id.search_no_results).getVisibility());
    }

    @Test
    public void aFailedSearchShowsNoResultsText() throws Exception {
        Activity search = openSearch(TvRemote.start());
        // Stopping the server before typing makes the search request fail.
        server.stop();
        TvRemote.press(search, "S", "A", "N");
        TvRemote.idle(2000);
        assertEquals(List.of(), rows(search));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_no_results).getVisibility());
        // After the failure the progress view is hidden rather than left showing.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.search_progress).getVisibility());
    }
}
