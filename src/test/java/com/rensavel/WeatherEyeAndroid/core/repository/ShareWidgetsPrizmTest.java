/*
 * Exercises three features against the real application: building share and feedback intents from
 * configuration, persisting widgets, and deriving PrizmLocation data fields. setUp installs two
 * activities that answer ACTION_SEND, each for a different MIME type, so every built intent
 * targets a concrete package the test can check. The widget test reads its state back through
 * fresh WidgetRepository instances to show that it was stored and not just held in one object. The
 * locale test changes the JVM default and restores it in a finally block so that other tests keep
 * the original locale.
 */
package com.rensavel.WeatherEyeAndroid.core.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;

import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.common.JsonUtils;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.DataProviderManager;
import com.rensavel.WeatherEyeAndroid.core.dataprovider.IData;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;
import com.rensavel.WeatherEyeAndroid.core.model.PrizmDataModel;
import com.rensavel.WeatherEyeAndroid.core.model.WidgetModel;
import com.rensavel.WeatherEyeAndroid.core.setting.Configuration;
import com.rensavel.WeatherEyeAndroid.core.share.ShareIntentBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ShareWidgetsPrizmTest {
    private RensavelApplication app;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        // Two installed senders with different MIME types, so the tests can see which sender each
        // built intent is aimed at.
        answers("plain/text", "com.mail.client");
        answers("text/plain", "com.social.chat");
    }

    /** An installed app that answers a send of this type. */
    private void answers(String type, String packageName) throws Exception {
        // The activity name comes from the package, so the first sender is com.mail.client.Send.
        ComponentName send = new ComponentName(packageName, packageName + ".Send");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        // The filter is attached to a component that must already be registered, which sets the
        // order of these two calls and explains the throws clause.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(send);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(send, filter);
    }

    /**
     * Every location gets country code CA; postalCode may be null, and the Prizm test uses null to
     * save a location that has no postal code.
     */
    private static LocationModel location(String searchCode, String name, String postalCode) {
        LocationModel location = new LocationModel();
        location.setSearchcode(searchCode);
        location.setName(name);
        location.setPostalCode(postalCode);
        location.setCountryCode("CA");
        return location;
    }

    @Test
    public void shippedShareConfigGivesMailIntentsAndFeedbackGoesToEveryMailApp() {
        Uri screen = Uri.parse("content://media/external/images/media/1");
        // Uses the configuration the app ships with, and passes an image URI that must come back
        // as EXTRA_STREAM.
        List<Intent> intents = new ShareIntentBuilder(app, app.getConfigurationManager().getConfiguration()).buildIntents(screen);
        // The shipped config names only email, so the chat app gets nothing.
        assertEquals(1, intents.size());
        Intent mail = intents.get(0);
        assertEquals("com.mail.client", mail.getPackage());
        assertEquals("Weather", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The configured text and URL are joined by CRLF.
        assertEquals("Weather for your location\r\nhttp://backend.example/", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(screen, mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // Only the mail sender receives feedback intents, although the chat app also answers a
        // send.
        List<Intent> feedback = ShareIntentBuilder.getFeedbackIntents(app, new String[]{"feedback@weather.example"}, "Feedback");
        assertEquals(1, feedback.size());
        assertEquals("com.mail.client", feedback.get(0).getPackage());
        assertArrayEquals(new String[]{"feedback@weather.example"}, feedback.get(0).getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback", feedback.get(0).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void configuredAppsMatchByPackageNameInTheDeviceLanguageBeforeMail() {
        // The chat app has English and French entries, while email has only English.
        Configuration config = JsonUtils.stringToClass("{\"Share\":{\"apps\":["
                + "{\"name\":\"chat\",\"languages\":[{\"language\":\"en\",\"subject\":\"S\",\"text\":\"Snow\",\"url\":\"u\"},"
                + "{\"language\":\"fr\",\"subject\":\"S\",\"text\":\"Neige\",\"url\":\"u\"}]},"
                + "{\"name\":\"email\",\"languages\":[{\"language\":\"en\",\"subject\":\"S\",\"text\":\"Snow\",\"url\":\"u\"}]}]}}",
                Configuration.class);
        Locale locale = Locale.getDefault();
        // The entry is chosen by the default locale's language, so switching to French selects
        // "Neige" for chat.
        Locale.setDefault(Locale.FRENCH);
        try {
            // With no URI argument, no EXTRA_STREAM is attached, which the last assertion checks.
            List<Intent> intents = new ShareIntentBuilder(app, config).buildIntents();
            assertEquals(2, intents.size());
            // The intents follow the order of the config, chat before mail.
            assertEquals("com.social.chat", intents.get(0).getPackage());
            assertEquals("Neige\r\nu", intents.get(0).getStringExtra(Intent.EXTRA_TEXT));
            // Mail has no French entry and falls back to its first.
            assertEquals("com.mail.client", intents.get(1).getPackage());
            assertEquals("Snow\r\nu", intents.get(1).getStringExtra(Intent.EXTRA_TEXT));
            assertFalse(intents.get(0).hasExtra(Intent.EXTRA_STREAM));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void widgetsKeepTheirLocationOrTheFollowMeMarker() {
        // Toronto is a saved location, while Montreal is only the follow-me location.
        LocationModel toronto = location("CAON0696", "Toronto", null);
        app.getLocationManager().addLocation(toronto);
        app.getFollowMeRepository().setFollowMeLocation(location("CAQC0363", "Montreal", null));

        WidgetRepository widgets = new WidgetRepository(app);
        widgets.addWidget(new WidgetModel(1, toronto));
        widgets.addFollowMeWidget(2);
        // Adding follow-me twice for id 2 still leaves one widget, as the count of 2 below shows.
        widgets.addFollowMeWidget(2);

        // A new repository instance reads back what the first one stored.
        WidgetRepository stored = new WidgetRepository(app);
        assertEquals(2, stored.getWidgets().size());
        assertEquals("Toronto", stored.getWidgetById(1).getLocation().getName());
        assertTrue(stored.getWidgetById(2).isFollowMe());
        // A follow-me widget carries the current follow-me location, Montreal, and not a saved
        // one.
        assertEquals("Montreal", stored.getWidgetById(2).getLocation().getName());
        assertFalse(stored.isFollowMeWidget(1));

        // A widget already following me is not moved to follow-me again; an unknown id is not added.
        LocationModel followMe = stored.getWidgetById(2).getLocation();
        assertFalse(stored.updateWidgetLocation(2, followMe));
        assertFalse(stored.updateWidgetLocation(9, toronto));
        // Moving widget 1 to the follow-me location turns it into a follow-me widget.
        assertTrue(stored.updateWidgetLocation(1, followMe));
        assertTrue(stored.isFollowMeWidget(1));

        // Only the id is set here, so removal is keyed on the id.
        stored.removeWidget(new WidgetModel(2, null));
        assertNull(new WidgetRepository(app).getWidgetById(2));
        assertEquals(1, new WidgetRepository(app).getWidgets().size());
    }

    /**
     * Expects the PrizmLocation provider to call back exactly once before getData returns; a later
     * or repeated callback fails the size check.
     */
    private IData prizm(LocationModel current) {
        final List<IData> ready = new ArrayList<>();
        DataProviderManager.getData("PrizmLocation", Collections.<String, Object>singletonMap("Location", current), (name, data) -> ready.add(data));
        assertEquals(1, ready.size());
        return ready.get(0);
    }

    @Test
    public void prizmFieldsComeFromTheFirstSavedPostalCodeElseTheFollowMeTempData() {
        LocationModel ottawa = location("CAON0512", "Ottawa", "K1A 0B1");
        // With no saved postal code and no temp data, PostalCode is absent.
        assertNull(prizm(ottawa).get("PrizmLocation.PostalCode"));

        PrizmDataRepository repository = new PrizmDataRepository(app);
        PrizmDataModel temp = repository.getPrizmData();
        // Temp data whose search code matches the requested location is used as stored, so
        // "k1a0b1" comes back in lower case and with no space.
        temp.setTempPrizmSearchCode("CAON0512");
        temp.setTempPrizmPostalCode("k1a0b1");
        temp.setTempPrizmCountryCode("ca");
        repository.updatePrizmData(temp);
        IData fromTemp = prizm(ottawa);
        assertEquals("Yes", fromTemp.get("PrizmLocation.PrizmViewPrimary"));
        assertEquals("k1a0b1", fromTemp.get("PrizmLocation.PostalCode"));
        // ShortPostalCode is empty for the temp value, while the saved "K1A 0B1" below yields
        // "K1A".
        assertEquals("", fromTemp.get("PrizmLocation.ShortPostalCode"));
        assertEquals("PointCast User: Follow Me Cdn", fromTemp.get("PrizmLocation.PrizmType"));

        // Toronto, saved first, has no postal code, so Ottawa is the first saved location that has
        // one.
        app.getLocationManager().addLocation(location("CAON0696", "Toronto", null));
        app.getLocationManager().addLocation(ottawa);
        LocationModel elsewhere = location("CAQC0363", "Montreal", null);
        // A pointcast location that is not Ottawa takes the saved postal code, gets marked
        // Secondary instead of Primary, and is typed Saved.
        elsewhere.setPointcast(true);
        IData saved = prizm(elsewhere);
        assertEquals("No", saved.get("PrizmLocation.PrizmViewPrimary"));
        assertEquals("Yes", saved.get("PrizmLocation.PrizmViewSecondary"));
        assertEquals("K1A 0B1", saved.get("PrizmLocation.PostalCode"));
        assertEquals("K1A", saved.get("PrizmLocation.ShortPostalCode"));
        assertEquals("PointCast User: Saved Cdn", saved.get("PrizmLocation.PrizmType"));
    }
}
