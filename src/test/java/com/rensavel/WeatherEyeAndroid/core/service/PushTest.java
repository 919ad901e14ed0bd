/*
 * Follows a push message from broadcast to notification under Robolectric, against a local
 * BackendServer. PushApplication replaces the notification lookup so that titles, icons and the
 * tap target come from stock Android resources. push() sends the receive broadcast, idles the main
 * looper so the receiver runs, checks that GcmIntentService was started, and then runs that
 * service's handleIntent directly. The test gets a token, saves a location with an alert rule,
 * checks the notification, and then sends pushes for an unknown place while the backend is down
 * and again once it is back.
 */
package com.rensavel.WeatherEyeAndroid.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.rensavel.WeatherEyeAndroid.core.Await;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.lookup.INotificationBuilderLookup;
import com.rensavel.WeatherEyeAndroid.core.model.CnpProductType;
import com.rensavel.WeatherEyeAndroid.core.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.StandInBackend;

@RunWith(RobolectricTestRunner.class)
@Config(application = PushTest.PushApplication.class)
public class PushTest {
    /** The caller's application hands in what a notification shows and where it leads. */
    public static class PushApplication extends RensavelApplication {
        @Override
        protected INotificationBuilderLookup getNotificationBuilderLookup() {
            return new INotificationBuilderLookup() {
                // The notification title is this string, a space, and the location name, as the
                // assertion below builds it.
                public int getContentTitleResourceId() { return android.R.string.dialog_alert_title; }
                public int getContentTitleDefaultResourceId() { return android.R.string.untitled; }
                public int getSmallIconResourceId() { return android.R.drawable.star_on; }
                public int getIconBackgroundResourceId() { return android.R.color.black; }
                public int getLargeIconResourceId() { return android.R.drawable.star_big_on; }
                // A tap opens a plain Activity, with the location's search code in the
                // "searchCode" extra.
                public Class getNavigationDestinationClass() { return Activity.class; }
                public String getNavigationExtraName() { return "searchCode"; }
            };
        }
    }

    private RensavelApplication app;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        server = StandInBackend.start(app);
        app.getConfigurationManager().updateConfiguration();
        app.getCnpManager().setApplicationKey("tv-app/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A push as GCM delivers it: through the receiver, which hands it to the intent service. */
    private void push(String placeCode) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("data", "{\"Alert\":\"Storm warning\",\"Data\":{\"PlaceCode\":\"" + placeCode + "\"}}");
        // GCM sends an ordered broadcast; the manifest's receiver picks it up.
        app.sendOrderedBroadcast(push, null);
        // Broadcasts are delivered on the main looper, so the looper is idled before the test
        // looks for the started service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calls the service's handler on the test thread instead of a worker thread.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    @Test
    public void tokenIsStoredAndAMatchingPushNotifiesElseSubscriptionsAreCleared() throws Exception {
        List<String> tokens = new ArrayList<>();
        // The token arrives through a callback, so the test waits for it; after that, the getter
        // with no arguments returns the same value.
        app.getGcmTokenManager().getToken(tokens::add);
        Await.until(() -> !tokens.isEmpty());
        assertNotNull(tokens.get(0));
        assertEquals(tokens.get(0), app.getGcmTokenManager().getToken());

        LocationModel toronto = new LocationModel();
        // The search code and the place code differ, so the test can tell which one the push
        // matches on and which one the tap intent carries.
        toronto.setSearchcode("CAON0696__");
        toronto.setPlaceCode("CAON0696");
        toronto.setName("Toronto");
        app.getLocationManager().addLocation(toronto);
        app.getCnpManager().addCnpProductRules(toronto, CnpProductType.PublicSafetyAlerts, new String[] {"Warning"});

        // The place code is sent in lower case and still matches CAON0696.
        push("caon0696");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.getAllNotifications().size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(android.R.string.dialog_alert_title) + " Toronto",
                shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Storm warning", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent's saved intent holds the search code under the extra name the lookup
        // gives.
        assertEquals("CAON0696__", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("searchCode"));

        // A place with no saved location and rule: nothing shown, the subscriptions are cleared
        // (with the server down the clearing fails and is marked; once it is back, it succeeds).
        server.stop();
        push("CAQC0363");
        Await.until(() -> app.getCnpManager().getIsClearAccountSubscriptionError());
        // The backend restarts on the same port so the configured URLs still reach it.
        server = BackendServer.start(StandInBackend.testData(), java.net.URI.create(server.getBaseUrl()).getPort());
        push("CAQC0363");
        Await.until(() -> !app.getCnpManager().getIsClearAccountSubscriptionError());
        // There is still only one notification, because neither push for CAQC0363 showed anything.
        assertEquals(1, notifications.getAllNotifications().size());
    }
}
