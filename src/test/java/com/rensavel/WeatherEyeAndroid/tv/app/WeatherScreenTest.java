/*
 * Checks the main screen's weather panel and forecast rows against the backend's test data. Each
 * test resets state through TvRemote.backend, may save a location or change unit settings, then
 * starts the app and moves focus with two down presses before reading view texts. The cases cover
 * the default location, a location with only current conditions, a location with no data, and
 * stored Celsius and metric settings.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.LocationType;
import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.fragment.WeatherFragment;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;
import com.rensavel.WeatherEyeAndroid.tv.core.repository.LocationRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.backend.BackendServer;

/** Current weather and the forecast rows on the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class WeatherScreenTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvRemote.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lists each row as "header name:card count", read from the WeatherFragment's adapter in row
     * order.
     */
    static List<String> rowTitles(Activity main) {
        WeatherFragment rows = (WeatherFragment) main.getFragmentManager().findFragmentById(R.id.rows_container);
        ObjectAdapter adapter = rows.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.size(); i++) {
            ListRow row = (ListRow) adapter.get(i);
            titles.add(row.getHeaderItem().getName() + ":" + row.getAdapter().size());
        }
        return titles;
    }

    @Test
    public void weatherEntryShowsCurrentConditionsAndRowsAndCardSelectionUpdatesThePanel() throws Exception {
        Activity main = TvRemote.start();
        // The app opens on a menu, and two down presses bring focus to the weather entry, whose
        // panel and rows are read below.
        TvRemote.press(main, "DPAD_DOWN", "DPAD_DOWN");

        assertEquals("San Francisco, CA, US", TvRemote.text(main, R.id.main_location));
        assertEquals("63", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals("°F", TvRemote.text(main, R.id.main_weather_unit));
        assertEquals("Sunny", TvRemote.text(main, R.id.main_weather_condition));
        assertEquals("Feels like 61", TvRemote.text(main, R.id.main_weather_feels_like_temperature));
        // The first parameter slot shows a distance with its unit. The fourth and fifth show a
        // bare number and a percentage.
        assertEquals("15 mi", TvRemote.text(main, R.id.weather_param_1_value));
        assertEquals("9", TvRemote.text(main, R.id.weather_param_4_value));
        assertEquals("64%", TvRemote.text(main, R.id.weather_param_5_value));
        // The current card leads the 36 hours row, ahead of its four periods.
        assertEquals(List.of("36 hours:5", "Hourly:6", "14 days:14"), rowTitles(main));

        TvRemote.press(main, "DPAD_RIGHT", "DPAD_RIGHT");
        assertEquals("52", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals("Clear", TvRemote.text(main, R.id.main_weather_condition));
        // After selecting a forecast card, the first parameter slot is relabelled for that card,
        // while the unit label stays °F.
        assertEquals("POP", TvRemote.text(main, R.id.weather_param_1_label));
        assertEquals("°F", TvRemote.text(main, R.id.main_weather_unit));

        // Left before the current weather answers, the screen drops the answer.
        CountDownLatch answer = TvRemote.holdCurrentWeather(server);
        // Another main screen sends its own current-weather request, which the server holds, and
        // is torn down before the answer is released. Nothing is asserted beyond the looper
        // running the late answer without an exception.
        Robolectric.buildActivity(main.getClass()).setup().pause().stop().destroy();
        answer.countDown();
        TvRemote.idle(1500);
    }

    /**
     * Saves a city location to the repository. Starting the app afterwards opens the weather on
     * it, as the assertions on the shown name confirm.
     */
    private static void save(String code, String name) {
        LocationModel location = new LocationModel();
        location.setSearchcode(code + "__");
        location.setDataCode(code);
        location.setPlaceCode(code);
        location.setType(LocationType.City);
        location.setName(name);
        location.setProvCode("CA");
        // Name, province code and country display code are shown joined by ", ", e.g. "Vancouver,
        // CA, US".
        location.setCountryDisplayCode("US");
        location.setLatitude(37.8);
        location.setLongitude(-122.3);
        LocationRepository.addLocation(location);
    }

    @Test
    public void aLocationWithOnlyCurrentConditionsShowsThemWithoutRows() throws Exception {
        // CABC0308's data holds current conditions only: the other three answers fail, the 36 hours
        // row needs forecasts too, so no row is shown.
        save("CABC0308", "Vancouver");
        Activity main = TvRemote.start();
        TvRemote.press(main, "DPAD_DOWN", "DPAD_DOWN");
        assertEquals("Vancouver, CA, US", TvRemote.text(main, R.id.main_location));
        assertEquals("12", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals(List.of(), rowTitles(main));
    }

    @Test
    public void aLocationWithNoDataLeavesThePanelEmpty() throws Exception {
        save("USCA2093", "San Francisco International Airport");
        Activity main = TvRemote.start();
        TvRemote.press(main, "DPAD_DOWN", "DPAD_DOWN");
        // With no answers for this location, even the location name stays empty, and no rows are
        // built.
        assertEquals("", TvRemote.text(main, R.id.main_location));
        assertEquals("", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals(List.of(), rowTitles(main));
    }

    @Test
    public void storedCelsiusAndMetricAreAskedForAndShown() throws Exception {
        TvApplication app = (TvApplication) RuntimeEnvironment.getApplication();
        UserSettingModel setting = app.getUserSettingRepository().getUserSetting();
        setting.setTemperatureUnit(Temperature.Celcius);
        setting.setSystemUnit(Unit.Metric);
        // The settings are stored before start(), so the first requests ask for Celsius and metric
        // values.
        app.getUserSettingRepository().updateUserSetting(setting);

        Activity main = TvRemote.start();
        TvRemote.press(main, "DPAD_DOWN", "DPAD_DOWN");
        assertEquals("17", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals("°C", TvRemote.text(main, R.id.main_weather_unit));
        assertEquals("24 km", TvRemote.text(main, R.id.weather_param_1_value));
        // The forecast period name appears somewhere among the visible texts, not in a fixed view.
        assertTrue(TvRemote.texts(main).contains("Tonight"));
    }
}
