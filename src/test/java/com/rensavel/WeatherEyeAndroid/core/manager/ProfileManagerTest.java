/*
 * Checks that ProfileManager answers from a country default profile while a location's own profile
 * is fetched, then switches to the fetched one. The test application supplies the IProfileLookup
 * that names each data type, so a class passed to getAvailability becomes a key into the profile.
 * setUp fetches the configuration and hands it to AppUrlBuilder, so profile requests reach the
 * backend started for the test.
 */
package com.rensavel.WeatherEyeAndroid.core.manager;

import static org.junit.Assert.assertEquals;

import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.lookup.IProfileLookup;
import com.rensavel.WeatherEyeAndroid.core.model.Availability;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.ProductModel;
import com.rensavel.WeatherEyeAndroid.core.service.AppUrlBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = ProfileManagerTest.LookupApplication.class)
public class ProfileManagerTest {
    /** The caller's application hands in a lookup: a data type is the class's simple name. */
    public static class LookupApplication extends RensavelApplication {
        @Override
        protected IProfileLookup getProfileLookup() {
            // Maps a class to its simple name, so Alerts.class looks up "Alerts" and Object.class
            // looks up "Object".
            return Class::getSimpleName;
        }
    }

    /**
     * Only the class itself is used, as the data-type key.
     */
    static class Alerts {
    }

    private RensavelApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        app.getConfigurationManager().updateConfiguration();
        // Must follow updateConfiguration, since it takes the fetched configuration.
        AppUrlBuilder.configure(app, app.getConfigurationManager().getConfiguration(), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LocationModel location(String dataCode, String country) {
        LocationModel location = new LocationModel();
        location.setDataCode(dataCode);
        location.setCountryCode(country);
        return location;
    }

    private static String names(List<ProductModel> products) {
        StringBuilder names = new StringBuilder();
        for (ProductModel product : products) {
            names.append(product.getProductName()).append(' ');
        }
        // Joins names with spaces and trims the result, so an empty list gives "".
        return names.toString().trim();
    }

    @Test
    public void defaultsUntilTheFetchedProfileArrives() throws Exception {
        ProfileManager manager = app.getProfileManager();
        LocationModel toronto = location("CAON0696", "CA");
        // Canadian default first, while the location's own profile is fetched.
        assertEquals(Availability.Active, manager.getAvailability(toronto, Alerts.class));
        assertEquals("PublicSafetyAlerts", names(manager.getCurrentProducts(toronto)));
        // The first lookups return the default and start the fetch; the wait ends once the fetched
        // profile marks Alerts Inactive.
        Await.until(() -> manager.getAvailability(toronto, Alerts.class) == Availability.Inactive);
        assertEquals("Lightning", names(manager.getCurrentProducts(toronto)));

        // No profile on the backend: the country default stays, and an unknown type is Active.
        assertEquals(Availability.Inactive, manager.getAvailability(location("USNY0996", "US"), Alerts.class));
        assertEquals(Availability.Active, manager.getAvailability(location("USNY0996", "US"), Object.class));
        // A GB location yields no current products, so the joined name string is empty.
        assertEquals("", names(manager.getCurrentProducts(location("UKXX0085", "GB"))));
    }
}
