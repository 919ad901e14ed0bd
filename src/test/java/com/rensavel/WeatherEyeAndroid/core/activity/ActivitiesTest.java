/*
 * Robolectric tests of activity and receiver behaviour. RensavelActivity relays resume, pause and
 * destroy to registered RensavelViews and reports itself to ADMS_Measurement while resumed.
 * UserInfoActivity shows fixed texts when no one is logged in. LocaleChangedBroadcastReceiver
 * stores the locale and syncs locations once. LogManager's permanent log keeps lines until it is
 * cleared. setUp configures TrackingManager with the application's configuration before every
 * test.
 */
package com.rensavel.WeatherEyeAndroid.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.rensavel.WeatherEyeAndroid.core.R;
import com.rensavel.WeatherEyeAndroid.core.RensavelApplication;
import com.rensavel.WeatherEyeAndroid.core.manager.LogManager;
import com.rensavel.WeatherEyeAndroid.core.receiver.LocaleChangedBroadcastReceiver;
import com.rensavel.WeatherEyeAndroid.core.tracking.TrackingManager;
import com.rensavel.WeatherEyeAndroid.core.ui.RensavelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    private RensavelApplication app;

    @Before
    public void setUp() {
        app = (RensavelApplication) RuntimeEnvironment.getApplication();
        TrackingManager.configure(app, app.getConfigurationManager().getConfiguration());
    }

    @Test
    public void baseActivityForwardsItsLifecycleToItsViewsAndTracking() {
        List<String> calls = new ArrayList<>();
        // Only create() runs here, so the view is registered before start and sees every later
        // lifecycle call.
        ActivityController<RensavelActivity> controller = Robolectric.buildActivity(RensavelActivity.class).create();
        RensavelActivity activity = controller.get();
        activity.addRensavelView(new RensavelView() {
            public void onResume() { calls.add("resume"); }
            public void onPause() { calls.add("pause"); }
            public void onDestroy() { calls.add("destroy"); }
        });
        // Resuming makes the class name the current activity. Pausing sets the canceled flag and
        // clears the current activity to null, so both are checked on each side of
        // controller.pause().
        controller.start().resume();
        assertEquals(RensavelActivity.class.getName(), ADMS_Measurement.sharedInstance().getCurrentActivity());
        assertFalse(activity.isCanceled());
        controller.pause();
        assertTrue(activity.isCanceled());
        assertEquals(null, ADMS_Measurement.sharedInstance().getCurrentActivity());
        controller.stop().destroy();
        // The view hears resume, pause and destroy in that order; start and stop add no entry.
        assertEquals("[resume, pause, destroy]", calls.toString());
    }

    @Test
    public void userInfoScreenShowsTokenUupIdAndProfile() {
        // Logs out first, so the screen is built in the logged-out state whatever an earlier test
        // left.
        app.getCnpManager().logOut(false);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("Unable to getToken", ((TextView) activity.findViewById(R.id.txtToken)).getText().toString());
        // The uupId shown is the one in the stored user setting.
        assertEquals(app.getUserSettingRepository().getUserSetting().getUupId(),
                ((TextView) activity.findViewById(R.id.txtUupId)).getText().toString());
        assertEquals("User is not log in", ((TextView) activity.findViewById(R.id.txtProfileId)).getText().toString());
    }

    @Test
    public void localeChangeStoresTheLocaleAndSyncsOnceAndThePermanentLogKeepsLines() {
        List<Context> synced = new ArrayList<>();
        LocaleChangedBroadcastReceiver receiver = new LocaleChangedBroadcastReceiver() {
            @Override
            public void doSyncLocations(Context context) {
                synced.add(context);
            }
        };
        receiver.onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        receiver.onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        // Two locale broadcasts with no locale change in between, plus a time-change broadcast,
        // give a single sync.
        assertEquals(1, synced.size());
        // The stored locale is the default locale's display name, not its language tag.
        assertEquals(java.util.Locale.getDefault().getDisplayName(), app.getUserSettingRepository().getUserSetting().getLocale());

        LogManager log = LogManager.getInstance();
        // Cleared first so the contains check sees only this line.
        log.clearPermLog(app);
        log.logPermLine(app, "GCM", "token refreshed");
        assertTrue(log.getPermLog(app).contains("token refreshed"));
        log.clearPermLog(app);
        // After a clear getPermLog returns null, so callers must check for null.
        assertNull(log.getPermLog(app));
    }
}
