/*
 * Opens WeatherDetailsActivity for the app's current location the way a recommendation would, with
 * the location as JSON plus a notification id. It then checks the header, the three forecast rows
 * and the panel update after card selection. It also checks that a details screen destroyed while
 * its current-weather request is held survives the late answer.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.WeatherDetailsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.backend.BackendServer;

/** Weather details for a location handed over as a recommendation hands it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class WeatherDetailsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvRemote.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailsShowTheRowsOfTheLocationAndTheSelectedCard() throws Exception {
        // The app is started first so the location repository holds a chosen location to serialise
        // into the intent.
        Activity main = TvRemote.start();
        Intent intent = new Intent(main, WeatherDetailsActivity.class)
                .putExtra("intent_extra_data_key", JsonUtils.classToString(LocationRepository.getLocation()))
                .putExtra("NotificationId", 1);
        Activity details = TvRemote.open(intent);

        assertEquals("San Francisco, CA, US", TvRemote.text(details, R.id.weather_detail_location));
        RowsFragment rows = (RowsFragment) details.getFragmentManager().findFragmentById(R.id.weather_details_fragment);
        ObjectAdapter adapter = rows.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            titles.add(row.getHeaderItem().getName() + ":" + row.getAdapter().size());
        }
        // Each entry is "row name:card count", e.g. the 36 hours row holds 5 cards.
        assertEquals(List.of("36 hours:5", "Hourly:6", "14 days:14"), titles);

        // Two steps right move the selection along the focused row, and the panel then shows that
        // card's temperature and condition.
        TvRemote.press(details, "DPAD_RIGHT", "DPAD_RIGHT");
        assertEquals("52", TvRemote.text(details, R.id.main_weather_temperature));
        assertEquals("Clear", TvRemote.text(details, R.id.main_weather_condition));

        // Left before the weather answers, the details screen drops the answer.
        CountDownLatch answer = TvRemote.holdCurrentWeather(server);
        // A second details screen with the same intent sends its current-weather request, which
        // the server holds, and is destroyed before it is answered.
        Robolectric.buildActivity(WeatherDetailsActivity.class, intent).setup().pause().stop().destroy();
        answer.countDown();
        // Nothing is asserted. The check is that the looper runs the late answer for the destroyed
        // screen without an exception.
        TvRemote.idle(1500);
    }
}
