/*
 * Walks the Settings header of the main screen with remote keys, opens its Measurement and About
 * cards, and checks both the screens shown and what UserSettingRepository stores. openCard always
 * takes five downs and one right to reach the first Settings card, plus any extra rights for later
 * cards, and expects a SettingsActivity. choose does the same inside a menu. The measurement test
 * then goes back to the main screen and checks that the weather is shown in the units just chosen.
 */
package com.rensavel.WeatherEyeAndroid.tv.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rensavel.WeatherEyeAndroid.core.model.UserSettingModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Temperature;
import com.rensavel.WeatherEyeAndroid.core.setting.Unit;
import com.rensavel.WeatherEyeAndroid.tv.R;
import com.rensavel.WeatherEyeAndroid.tv.app.activity.SettingsActivity;
import com.rensavel.WeatherEyeAndroid.tv.core.application.TvApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.backend.BackendServer;

/** The Settings entry, Measurement and About. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class SettingsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TvRemote.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UserSettingModel stored() {
        // Reads the application's repository at call time, so each assertion sees the value a
        // choice has just stored.
        return ((TvApplication) RuntimeEnvironment.getApplication()).getUserSettingRepository().getUserSetting();
    }

    /** Down the headers to Settings and into its cards; the card at the given number of rights. */
    private static Activity openCard(Activity main, String... rights) throws Exception {
        // Five downs move header focus to Settings and right enters its card row; the count
        // depends on the header order.
        TvRemote.press(main, "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_RIGHT");
        // Zero extra rights opens the first card, Measurement; one opens About.
        TvRemote.press(main, rights);
        TvRemote.press(main, "DPAD_CENTER");
        Activity menu = TvRemote.follow(main);
        assertTrue(menu instanceof SettingsActivity);
        return menu;
    }

    /** Opens the item of a menu: the first arrow takes the list out of touch mode. */
    private static Activity choose(Activity menu, String... keys) throws Exception {
        TvRemote.press(menu, keys);
        TvRemote.press(menu, "DPAD_CENTER");
        return TvRemote.follow(menu);
    }

    @Test
    public void measurementSwitchesToCelsiusAndMetricAndTheWeatherShowsThem() throws Exception {
        Activity main = TvRemote.start();
        Activity measurement = openCard(main);
        assertEquals("Measurement", TvRemote.text(measurement, R.id.settings_menu_title));

        Activity temperature = choose(measurement, "DPAD_DOWN");
        assertEquals("Temperature", TvRemote.text(temperature, R.id.settings_menu_title));
        // Fahrenheit, the stored choice, is preselected; up is Celsius.
        TvRemote.press(temperature, "DPAD_DOWN", "DPAD_UP", "DPAD_CENTER");
        assertTrue(temperature.isFinishing());
        assertEquals(Temperature.Celcius, stored().getTemperatureUnit());
        TvRemote.back(temperature, measurement);

        // Two downs: the first only leaves touch mode on Temperature, the second moves on to
        // Units.
        Activity units = choose(measurement, "DPAD_DOWN", "DPAD_DOWN");
        assertEquals("Units", TvRemote.text(units, R.id.settings_menu_title));
        TvRemote.press(units, "DPAD_DOWN", "DPAD_UP", "DPAD_CENTER");
        assertEquals(Unit.Metric, stored().getSystemUnit());
        TvRemote.back(units, measurement);

        // Back closes Measurement; TvRemote.back then brings main back under it.
        TvRemote.press(measurement, "BACK");
        TvRemote.back(measurement, main);
        // The Settings card text shows both choices joined as "Celsius | Metric".
        assertTrue(TvRemote.texts(main).toString(), TvRemote.texts(main).contains("Celsius | Metric"));
        // Left returns to the headers and three ups reach Weather from Settings.
        TvRemote.press(main, "DPAD_LEFT", "DPAD_UP", "DPAD_UP", "DPAD_UP");
        // Temperature and visibility now come back in the chosen units from the backend's data.
        assertEquals("17", TvRemote.text(main, R.id.main_weather_temperature));
        assertEquals("°C", TvRemote.text(main, R.id.main_weather_unit));
        assertEquals("24 km", TvRemote.text(main, R.id.weather_param_1_value));
    }

    @Test
    public void aboutShowsItsTextAndVersion() throws Exception {
        Activity about = openCard(TvRemote.start(), "DPAD_RIGHT");
        List<String> shown = TvRemote.texts(about);
        assertEquals("About", TvRemote.text(about, R.id.settings_menu_title));
        // Only the ending is checked, so the label before the version number may change.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.endsWith(" 1.1.0.11")));
    }
}
